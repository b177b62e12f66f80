/*
 * Robolectric tests that open MainActivity afresh before each test and take its WebView shadow and
 * the FJWLSDK bridge object. They then drive the bridge as the page would. Each test checks what
 * the activity loaded into the WebView (the game URL or a javascript: message) and what the app,
 * the platform stub and the plugins logged. Platform answers and page messages are posted on the
 * main looper, so the tests call idle() before checking them. SDKMgs.ins is cleared before each
 * test, so earlier tests leave no initialised manager behind.
 */
package com.wellavan.jjzsgzj.ixraro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.wellavan.plugs.JsInterface;
import com.wellavan.sdk.SDKConfig;
import com.wellavan.sdk.SDKMgs;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The game screen as Android opens it; the page's part is done through the FJWLSDK bridge. */
public class MainActivityTest extends GameTest {
    /**
     * Set afresh by openGameScreen before every test, so no test sees another test's activity,
     * shadow or bridge.
     */
    private ActivityController<MainActivity> controller;
    private ShadowWebView webView;
    private JsInterface bridge;

    @Before
    public void openGameScreen() {
        // a new page: nothing loaded yet
        ReflectionHelpers.setStaticField(SDKMgs.class, "ins", null);
        // setup() takes the activity through create, start and resume, which loads the game URL
        // and adds the bridge.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The shadow of the X5 view's WebView records what was loaded and which JavaScript
        // interfaces were added.
        webView = shadowOf((WebView) controller.get().mX5WebView.getView());
        bridge = (JsInterface) webView.getJavascriptInterface("FJWLSDK");
    }

    /** A bridge method that JsInterface does not declare. */
    private Object call(String name) throws Exception {
        // Looked up on the runtime class because the declared type lacks these methods. getMethod
        // with no parameter types finds only a public method that takes no arguments.
        Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(bridge);
    }

    private String sent() {
        // This is either the page URL or the last javascript: call through which the activity
        // handed a message to the page.
        return webView.getLastLoadedUrl();
    }

    private static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts the
        // occurrences. For example, "x{a}x" split on "x" gives ["", "{a}", ""], and 3 - 1 = 2.
        // Pattern.quote makes braces and quotes literal.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    private static void assertLogged(String... lines) {
        String logs = logs();
        for (String line : lines) {
            // Requiring the trailing newline makes the text match the end of one log entry, since
            // logs() ends every entry with a newline.
            assertTrue(line + " in\n" + logs, logs.contains(line + "\n"));
        }
    }

    @Test
    public void appStartsTheSdkAndItsPluginsThenTheX5Core() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        String logs = logs();
        int bugly = logs.indexOf("bugly init finish");
        int toutiao = logs.indexOf("CYTouTiaoPlugin init:");
        int x5 = logs.indexOf("初始化腾讯TBS");
        // Checks the start-up order: Bugly's init log, then the TouTiao plugin's, then the X5
        // start log. A missing log gives -1 and fails the check.
        assertTrue(logs, bugly >= 0 && toutiao > bugly && x5 > toutiao);
    }

    @Test
    public void gameScreenLoadsTheGameFullScreenAndTellsThePageDoInit() {
        assertTrue((controller.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The game URL gets a ?v= query and must use https.
        assertTrue(sent(), sent().startsWith(SDKConfig.URL + "?v=") && sent().startsWith("https://"));
        // SharePlugin is reported unavailable because the dispatcher has no plugin by that name.
        assertLogged("获取网关成功", "pluginAvailable SharePlugin false");
        bridge.LoadOver();
        idle();
        // LoadOver posts the doInit message, so it is only sent after idle().
        assertTrue(sent().startsWith("javascript:FJWLASCallJSMsg({\"type\":\"doInit\",\"succ\":true"));
    }

    @Test
    public void beforeLoadOverOnlyTheNewestMessageOfEachTypeIsKeptAfterItEachIsSentAtOnce() throws Exception {
        // Both logins are answered before LoadOver, and each guest account from the platform
        // carries a new random token.
        bridge.Login();
        idle();
        bridge.Login();
        idle();
        // Nothing has been sent to the page yet; the last load is still the game URL.
        assertTrue(sent().startsWith(SDKConfig.URL));
        Matcher tokens = Pattern.compile("\"token\":\"([^\"]+)\"").matcher(logs());
        String newest = null;
        // Keeps the last token found in the log, the one from the second login.
        while (tokens.find()) {
            newest = tokens.group(1);
        }
        bridge.LoadOver();
        idle();
        String logs = logs();
        // After LoadOver, each queued type is sent once, doInit first, and the single doLogin
        // carries the newest token.
        assertEquals(1, count(logs, "{\"type\":\"doInit\""));
        assertEquals(1, count(logs, "{\"type\":\"doLogin\""));
        assertTrue(logs.indexOf("{\"type\":\"doInit\"") < logs.indexOf("{\"type\":\"doLogin\""));
        // Cuts the log at the doLogin message and checks the rest of that line.
        assertTrue(logs.substring(logs.indexOf("{\"type\":\"doLogin\"")).split("\n")[0].contains(newest));
        assertEquals(true, call("IsInit"));
        // Once the page is initialised, messages go out as they arrive.
        bridge.Logout();
        idle();
        assertTrue(sent().contains("{\"type\":\"doLogout\",\"succ\":true}"));
    }

    @Test
    public void loginSwitchUserAndLogoutReachThePageAndLoginFetchesTheGoods() {
        bridge.LoadOver();
        bridge.Login();
        idle();
        assertTrue(sent().contains("{\"type\":\"doLogin\",\"succ\":true,\"data\":{\"sid\":"));
        bridge.SwitchUser();
        idle();
        assertTrue(sent().contains("{\"type\":\"doSwitchUser\",\"succ\":true,\"data\":{\"sid\":"));
        bridge.Logout();
        idle();
        assertTrue(sent().contains("{\"type\":\"doLogout\",\"succ\":true}"));
        // Expects exactly two goods-list success logs across login, switch user and logout.
        assertEquals(2, count(logs(), "商品列表成功"));
    }

    @Test
    public void aFailedOrCancelledLoginLogsInAgainAndAnUnknownCodeIsIgnored() {
        bridge.LoadOver();
        // Answers straight through the platform stub as if its login had failed; the activity logs
        // in again, which gives a doLogin.
        PlatformGame.game().answer(ResultCode.LOGIN_FAILED, null);
        idle();
        assertTrue(sent().contains("doLogin"));
        bridge.Logout();
        PlatformGame.game().answer(ResultCode.LOGIN_CANCEL, null);
        idle();
        assertTrue(sent().contains("doLogin"));
        // This is the callback passed to initSDK, read so that a state code with no ResultCode can
        // be sent. The code must be dropped without the unknown-callback log.
        OnResultCallback callback = ReflectionHelpers.getField(PlatformGame.game(), "callback");
        callback.onResult("{\"state_code\":999,\"data\":null}");
        assertFalse(logs().contains("未知日志回调"));
    }

    @Test
    public void payFindsTheGoodsByItsIdSetsSubjectAndExtrasAndPaysWithTheSdk() {
        bridge.Login();
        idle();
        // goodsId selects reg_30 from the goods loaded at login. Subject, extrasParams, totalYB
        // and vipLevel then follow it, in that order, in the pay log. The platform always answers
        // PAY_FAILED, so the failure log comes after.
        bridge.Pay("{\"goodsId\":\"reg_30\",\"subject\":\"300元宝礼包\",\"extrasParams\":\"order-7\",\"totalYB\":120,\"vipLevel\":3}");
        idle();
        assertLogged("pay 300元宝 x300 g300 30.0 300元宝礼包 order-7 120 3", "支付失败");
    }

    @Test
    public void payWithAnUnknownGoodsIdOrBadJsonIsLoggedNotThrown() {
        bridge.Login();
        idle();
        // An unknown goodsId finds no goods and ends in a NullPointerException, and the cut-off
        // JSON throws a JSONException. Both are caught and logged at once, pay is never reached,
        // and so no payment-failure log appears.
        bridge.Pay("{\"goodsId\":\"reg_none\",\"subject\":\"s\",\"extrasParams\":\"e\",\"totalYB\":1,\"vipLevel\":1}");
        bridge.Pay("{goodsId:");
        String logs = logs();
        assertTrue(logs.contains("charge failed - Exception: java.lang.NullPointerException"));
        assertTrue(logs.contains("charge failed - JSONException"));
        assertFalse(logs.contains("支付失败"));
    }

    @Test
    public void submitInfoGamePointAndTheCentersReachTheSdk() {
        // Each type maps to one platform call with its fields in order; for example, server with
        // serverId 3 and serverName S3 gives "enterServer 3 S3". These calls log at once, so no
        // idle() is needed.
        bridge.SubmitInfo("{\"type\":\"token\",\"gameUid\":\"u1\",\"channelId\":\"3001\",\"accessToken\":\"t1\"}");
        bridge.SubmitInfo("{\"type\":\"server\",\"serverId\":3,\"serverName\":\"S3\"}");
        bridge.SubmitInfo("{\"type\":\"create\",\"roleId\":7,\"roleName\":\"R\",\"roleLevel\":1,\"time\":100}");
        bridge.SubmitInfo("{\"type\":\"login\",\"roleId\":7,\"roleName\":\"R\",\"roleLevel\":2,\"guildName\":\"G\",\"totalYB\":5,\"vipLevel\":1,\"time\":100}");
        bridge.SubmitInfo("{\"type\":\"upLv\",\"roleLevel\":3}");
        bridge.GamePoint("{\"id\":\"p1\"}");
        bridge.UserCenter();
        bridge.ServiceCenter();
        assertLogged("tokenVerify true u1 3001 t1", "enterServer 3 S3", "roleCreate 7 R 1 100", "gameStarted 7 R 2 G 5 1 100",
                "roleUpgrade 3", "gameEvent p1", "userCenter", "serviceCenter");
    }

    @Test
    public void submitInfoWithAMissingFieldIsLoggedAndOneWithAnUnknownTypeIsDropped() {
        // Start-up already logged under the PlatformSDK tag, so the log is cleared to see only
        // these two calls.
        ShadowLog.clear();
        // serverId is missing, so reading it throws a JSONException. levelUp is not a known type
        // and reaches nothing.
        bridge.SubmitInfo("{\"type\":\"server\",\"serverName\":\"S3\"}");
        bridge.SubmitInfo("{\"type\":\"levelUp\",\"roleLevel\":3}");
        assertTrue(logs().contains("SubmitInfo failed - JSONException"));
        assertTrue(ShadowLog.getLogsForTag("PlatformSDK").isEmpty());
    }

    @Test
    public void exitFromTheBridgeOrTheBackKeyTellsThePageDoExitOnceInitialised() {
        bridge.LoadOver();
        // The platform answers Exit with its exit-dialog code, and the activity passes that to the
        // page as doExit.
        bridge.Exit();
        idle();
        assertTrue(sent().contains("{\"type\":\"doExit\"}"));
        bridge.Logout();
        // After Logout, the back key also leads to doExit.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(sent().contains("{\"type\":\"doExit\"}"));
        // Clears the manager instance before a third Exit. Across the three exits, the no-dialog
        // exit log must appear exactly twice.
        ReflectionHelpers.setStaticField(SDKMgs.class, "ins", null);
        bridge.Exit();
        idle();
        assertEquals(2, count(logs(), "退出游戏，渠道无对话框"));
    }

    @Test
    public void appFactsReachThePage() {
        // Gives the device an ANDROID_ID and a connected Wi-Fi network, so the device id and the
        // network type are fixed.
        Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ConnectivityManager connectivity = controller.get().getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Channel, SDK version, key and secret come from the platform config; the app version,
        // name and package come from the installed app.
        assertEquals("3001", bridge.GetChannelId());
        assertEquals("4010", bridge.GetCmbiChannelId());
        assertEquals("2.1.0", bridge.GetSDKVersionName());
        assertEquals(210, bridge.GetSDKVersionCode());
        assertEquals("3.0.1", bridge.GetChannelVersion());
        assertEquals("1.0", bridge.GetAppVersionName());
        assertEquals(1, bridge.GetAppVersionCode());
        assertEquals("H5 Game", bridge.GetAppName());
        assertEquals("demo_app_key", bridge.GetAppKey());
        assertEquals("demo_app_secret", bridge.GetAppSecret());
        assertEquals("WIFI", bridge.GetNetworkType());
        // Either a dotted IPv4 address or the empty string returned when none is found.
        assertTrue(bridge.GetIP().matches("(\\d+\\.\\d+\\.\\d+\\.\\d+)?"));
        assertEquals("device-1", bridge.GetDeviceId());
        assertEquals("com.wellavan.jjzsgzj.ixraro", bridge.GetAppPackageName());
    }

    @Test
    public void captureScreenSavesAJpegAndTellsTheUserAndTheMediaScanner() throws Exception {
        // the page calls the bridge on a background thread
        FutureTask<Object> capture = new FutureTask<>(() -> call("captureScreen"));
        new Thread(capture).start();
        // get() blocks until captureScreen has returned true on the worker thread.
        assertEquals(true, capture.get());
        // The toast and the scan broadcast are posted, so idle() runs them.
        idle();
        // The JPEG goes into the root of external storage; exactly one must exist, and it must not
        // be empty.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
        assertEquals("游戏账号已生成截图，请在相册中查看！", ShadowToast.getTextOfLatestToast());
        // The first broadcast asks the media scanner to scan that same file path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(shots[0].getPath(), scan.getData().getPath());
    }

    @Test
    public void payLinksOpenAnOutsideAppOtherLinksLoadInTheViewAndAnAlertIsConfirmed() {
        WebView view = (WebView) controller.get().mX5WebView.getView();
        WebViewClient client = webView.getWebViewClient();
        ShadowActivity activity = shadowOf(controller.get());
        activity.clearNextStartedActivities();
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
        assertEquals("weixin://wap/pay?prepayid=1", activity.getNextStartedActivity().getDataString());
        client.shouldOverrideUrlLoading(view, "alipays://platformapi/startapp?appId=2");
        assertEquals("alipays://platformapi/startapp?appId=2", activity.getNextStartedActivity().getDataString());
        // An ordinary http link starts nothing and loads in the view, with the bridge removed for
        // it. Going back to SDKConfig.URL puts the same bridge back.
        client.shouldOverrideUrlLoading(view, "http://h5-game.example/next.html");
        assertNull(activity.getNextStartedActivity());
        assertEquals("http://h5-game.example/next.html", sent());
        assertNull(webView.getJavascriptInterface("FJWLSDK"));
        client.shouldOverrideUrlLoading(view, SDKConfig.URL + "?next");
        assertEquals(bridge, webView.getJavascriptInterface("FJWLSDK"));
        // no app for the pay link: logged, not a crash
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes a start with no matching app throw, and the client catches
        // this and logs the not-installed message.
        client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=3");
        assertTrue(logs().contains("未安装微信："));

        boolean[] confirmed = {false};
        // The receiver sees the JsResult's outcome, which is true once the alert is confirmed.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
        // onJsAlert returns true and shows a dialog; pressing its positive button confirms the
        // alert.
        assertTrue(webView.getWebChromeClient().onJsAlert(view, sent(), "hello", result));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(confirmed[0]);
    }

    @Test
    public void missingPermissionsAreRequestedAndAGrantedCameraIsOpened() {
        ShadowActivity activity = shadowOf(controller.get());
        // On create, the activity requests the two permissions it lacks, using request code 100.
        assertEquals(100, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                activity.getLastRequestedPermission().requestedPermissions);
        activity.clearNextStartedActivities();
        // Takes any earlier start-for-result off the queue, so the later checks see only the
        // camera.
        activity.getNextStartedActivityForResult();

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registers an app for the capture intent, so starting the camera can resolve.
        shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        // With the camera granted and another permission denied, the camera opens and a partial
        // grant is logged. With the camera denied alone, a failure is logged and nothing starts.
        controller.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("android.media.action.IMAGE_CAPTURE", activity.getNextStartedActivityForResult().intent.getAction());
        controller.get().onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertLogged("部分授权成功", "授权失败");
        assertNull(activity.getNextStartedActivityForResult());

        // With READ_PHONE_STATE already granted, a second activity asks only for the permission
        // that is still missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(second).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void lifecycleReachesTheSdkTheViewAndThePlugins() {
        ShadowLog.clear();
        // Pause reaches the TouTiao plugin, the activity and the X5 view, and each one logs it.
        controller.pause();
        assertLogged("CYTouTiaoPlugin onPause", "触发了onPause", "触发了onPauseX5");
        ShadowLog.clear();
        // Restart and resume log restart, then resume from the plugin, the activity and the X5
        // view.
        controller.stop().restart().start().resume();
        assertLogged("触发了onRestart", "CYTouTiaoPlugin onResume", "触发了onResume", "触发了onResumeX5");
        controller.pause().stop().destroy();
        // Destroying the activity also destroys the WebView.
        assertTrue(webView.wasDestroyCalled());
    }
}
