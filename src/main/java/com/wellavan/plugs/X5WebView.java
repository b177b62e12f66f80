/*
 * A web view subclass that hosts the game page and exposes a Java object to its JavaScript under
 * the name FJWLSDK. Only the two-argument constructor, the one used for layout inflation,
 * registers that bridge, applies the web settings and makes the view clickable; the other
 * constructors only log. Each bridge method forwards to the SDKUtil or SDKMgs singleton and
 * returns its result, while captureScreen saves a JPEG of the view to external storage. Pause and
 * resume reach the SDK after the web view's own handling.
 */
package com.wellavan.plugs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.wellavan.sdk.SDKMgs;
import com.wellavan.sdk.SDKUtil;
import com.wellavan.sdk.tools.Logger;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class X5WebView extends WebView {
    /**
     * The number in each constructor's log message equals its argument count, which shows in the
     * logs which path created the view.
     */
    public X5WebView(Context context) {
        super(context);
        Logger.Log("X5WebView 1");
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, javaScriptInterfaces, privateBrowsing);
        Logger.Log("X5WebView 5");
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
        Logger.Log("X5WebView 4");
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Logger.Log("X5WebView 3");
    }

    public X5WebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Logger.Log("X5WebView 2");

        // jsInterface is a field initialiser, and those run right after super() returns, so the
        // field is already set when it is registered here.
        addJavascriptInterface(jsInterface, "FJWLSDK");

        //初始化webview设置
        initWebViewSetting();

        getView().setClickable(true);
    }

    /**
     * JavaScript is enabled because the page drives both the game and the bridge. LOAD_NO_CACHE
     * skips the HTTP cache, in line with the timestamp query MainActivity adds. The app cache is
     * still enabled under files/cache/, with no size cap (Long.MAX_VALUE).
     */
    private void initWebViewSetting() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Media on the page may start playing without a user tap.
        webSetting.setMediaPlaybackRequiresUserGesture(false);

        webSetting.setAppCachePath(getContext().getFilesDir().getAbsolutePath() + "/cache/");
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);

        webSetting.setAppCacheEnabled(true);
    }


    @Override
    public void onPause() {
        super.onPause();

        // The SDK is notified only after the web view itself has paused; onResume follows the same
        // order.
        SDKUtil.GetIns().onPauseX5();
    }

    @Override
    public void onResume() {
        super.onResume();

        SDKUtil.GetIns().onResumeX5();
    }

    //Js调用函数
    public JsInterface jsInterface = new JsInterface() {
        //登录注册
        @Override
        @JavascriptInterface
        public void Login() {
            // Methods marked @JavascriptInterface are invoked on a bridge thread, not the UI
            // thread, so any view work must be posted, as captureScreen does.
            SDKUtil.GetIns().Login();
        }

        @Override
        @JavascriptInterface
        public void Login(String data) {
            SDKUtil.GetIns().Login();
        }

        @Override
        @JavascriptInterface
        public void Logout() {
            SDKUtil.GetIns().Logout();
        }

        @Override
        @JavascriptInterface
        public void Logout(String data) {
            SDKUtil.GetIns().Logout();
        }

        @Override
        @JavascriptInterface
        public void SwitchUser() {
            SDKUtil.GetIns().SwitchUser();
        }

        @Override
        @JavascriptInterface
        public boolean IsBindPhone() {
            return SDKUtil.GetIns().IsBindPhone();
        }

        @Override
        @JavascriptInterface
        public void BindPhone(String data) {
            SDKUtil.GetIns().BindPhone(data);
        }

        //支付
        @Override
        @JavascriptInterface
        public void Pay(String data) {

            // The payment payload string from the page is passed to the SDK as it arrived.
            SDKUtil.GetIns().Pay(data);
        }

        //切换游戏角色上传信息接口
        @Override
        @JavascriptInterface
        public void SubmitInfo(String data) {
            SDKUtil.GetIns().SubmitInfo(data);
        }

        //积分墙
        @Override
        @JavascriptInterface
        public void GamePoint(String data) {
            SDKUtil.GetIns().GamePoint(data);
        }

        //是否实名认证
        @Override
        @JavascriptInterface
        public boolean IsAuthName() {
            return SDKUtil.GetIns().IsAuthName();
        }

        //实名认证
        @Override
        @JavascriptInterface
        public void AuthName(String data) {
            SDKUtil.GetIns().AuthName(data);
        }

        //分享
        @Override
        @JavascriptInterface
        public void Share(String data) {
            SDKUtil.GetIns().Share(data);
        }

        //渠道服务
        @Override
        @JavascriptInterface
        public void UserCenter() {
            SDKUtil.GetIns().UserCenter();
        }

        @Override
        @JavascriptInterface
        public void ServiceCenter() {
            SDKUtil.GetIns().ServiceCenter();
        }

        //退出游戏
        @Override
        @JavascriptInterface
        public void Exit() {
            // Exit uses the same SDKUtil.Exit call that the back key triggers in MainActivity,
            // while ExitGame is a separate SDK entry.
            SDKUtil.GetIns().Exit();
        }

        //游戏主动退出接口
        @Override
        @JavascriptInterface
        public void ExitGame() {
            SDKUtil.GetIns().ExitGame();
        }

        //获取应用信息
        @Override
        @JavascriptInterface
        public String GetAppId() {
            // Each getter returns the SDK's value directly to the calling script as the result of
            // the call.
            return SDKUtil.GetIns().GetAppId();
        }

        @Override
        @JavascriptInterface
        public String GetAppName() {
            return SDKUtil.GetIns().GetAppName();
        }

        @Override
        @JavascriptInterface
        public int GetAppVersionCode() {
            return SDKUtil.GetIns().GetAppVersionCode();
        }

        @Override
        @JavascriptInterface
        public String GetAppVersionName() {
            return SDKUtil.GetIns().GetAppVersionName();
        }

        @Override
        @JavascriptInterface
        public int GetSDKVersionCode() {
            return SDKUtil.GetIns().GetSDKVersionCode();
        }

        @Override
        @JavascriptInterface
        public String GetSDKVersionName() {
            return SDKUtil.GetIns().GetSDKVersionName();
        }

        @Override
        @JavascriptInterface
        public String GetAppKey() {
            return SDKUtil.GetIns().GetAppKey();
        }

        @Override
        @JavascriptInterface
        public String GetAppSecret() {
            return SDKUtil.GetIns().GetAppSecret();
        }

        @Override
        @JavascriptInterface
        public String GetCmbiChannelId() {
            return SDKUtil.GetIns().GetCmbiChannelId();
        }

        @Override
        @JavascriptInterface
        public String GetDeviceId() {
            return SDKUtil.GetIns().GetDeviceId();
        }


        @Override
        @JavascriptInterface
        public String GetChannelId() {
            return SDKUtil.GetIns().GetChannelId();
        }

        @Override
        @JavascriptInterface
        public String GetChannelVersion() {
            return SDKUtil.GetIns().GetChannelVersion();
        }

        @Override
        @JavascriptInterface
        public String GetAppPackageName() {
            return SDKUtil.GetIns().GetAppPackageName();
        }

        //获取网络类型
        @Override
        @JavascriptInterface
        public String GetNetworkType() {
            return SDKUtil.GetIns().GetNetworkType();
        }

        //获取IP
        @Override
        @JavascriptInterface
        public String GetIP() {
            return SDKUtil.GetIns().GetIP();
        }

        @Override
        @JavascriptInterface
        public void LoadOver() {
            // LoadOver and IsInit go to SDKMgs, which MainActivity initialised with this view,
            // rather than to SDKUtil.
            SDKMgs.GetIns().LoadOver();
        }

        // IsInit and captureScreen are not declared in JsInterface, but their annotation still
        // exposes them to the page because the registered object is this anonymous class.
        @JavascriptInterface
        public boolean IsInit() {
            return SDKMgs.GetIns().IsInit();
        }

        @JavascriptInterface
        public boolean captureScreen() {
            Logger.Log("JS call captureScreen");
            //开启绘图缓存，从缓存中生成bitmap
            setDrawingCacheEnabled(true);
            // The unqualified calls and the calls through view both act on this X5WebView. A null
            // drawing cache leaves bitmap null, which ends in the final false.
            buildDrawingCache(true);
            View view = X5WebView.this;
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap cache = view.getDrawingCache();
            Bitmap bitmap = cache != null ? Bitmap.createBitmap(cache) : null;
            if (bitmap != null) {
                try {
                    //new出文件对象
                    Date nowDate = new Date();
                    // The file name has one-second resolution, so two captures within the same
                    // second write the same path and the later one overwrites the earlier.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String dateStr = sdf.format(nowDate);
                    String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "大主宰账号_" + dateStr + ".jpg";
                    Logger.Log("截图文件名：" + path);

                    File file = new File(path);
                    FileOutputStream fos = new FileOutputStream(file);
                    //以JPEG格式、90质量保存截图
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();

                    //桥接方法在后台线程调用，提示交给主线程显示
                    post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "游戏账号已生成截图，请在相册中查看！", Toast.LENGTH_LONG).show();
                        }
                    });
                    //通知媒体库扫描新文件
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

                    // True is returned once the file is written and the toast is queued, without
                    // waiting for the toast to appear.
                    return true;
                } catch (Exception e) {
                    // Any failure while opening, writing or closing the file, such as denied
                    // storage access, is logged and reported to the page as false.
                    Logger.Log("截图错误：" + e.getMessage());
                    return false;
                }
            }

            return false;
        }
    };
}
