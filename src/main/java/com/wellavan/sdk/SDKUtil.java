/*
 * Concrete SDKBase that forwards page requests to the PlatformGame SDK and handles its
 * asynchronous results in one shared callback. InitSDK registers that callback. An init-success
 * result starts the host lookup and plugin checks and tells SDKMgs to send doInit. Each login or
 * user-switch success requests the goods list again, and the callback stores that list in
 * goodCaches keyed by register ID. Pay looks up goods in this cache, so a charge can only start
 * after a goods list has arrived. The identity and config getters read PlatformGame.config() in
 * place of the base defaults.
 */
package com.wellavan.sdk;

import android.content.Intent;
import android.util.Log;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.wellavan.sdk.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil extends SDKBase {

    private static SDKUtil ins;

    /**
     * Null until the first GOODS_SUCCESS result, and replaced as a whole by each later one.
     */
    private Map<String, Goods> goodCaches;

    public static SDKUtil GetIns() {
        if (ins == null) {
            ins = new SDKUtil();
        }
        return ins;
    }

    @Override
    public void InitSDK() {
        try {
            // Exceptions thrown by initSDK itself are printed and swallowed, with no retry; only
            // an INIT_FAILED result that comes back through the callback starts init again.
            PlatformGame.game().initSDK(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SubmitInfo(String message) {
        Log.e("FJWL", "SubmitInfo : " + message + "\n");//游戏日志文件log
        try {
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.getString("type");
            // type picks the platform call, and unknown types are ignored. The token branch uses
            // the lenient getString, so missing fields are passed as null. The other branches use
            // the throwing getters, so any missing field skips the call and is logged below.
            if (type.equals("token")) {
                PlatformGame.game().tokenVerify(true, getString(jsonObject, "gameUid"), getString(jsonObject, "channelId"), getString(jsonObject, "accessToken"));
            } else if (type.equals("server")) {
                PlatformGame.game().enterServer(jsonObject.getInt("serverId"), jsonObject.getString("serverName"));
            } else if (type.equals("create")) {
                // roleId is read as a long and turned into decimal text, so 1024 becomes "1024".
                PlatformGame.game().roleCreate(jsonObject.getLong("roleId") + "", jsonObject.getString("roleName"), jsonObject.getInt("roleLevel"),  jsonObject.getLong("time"));
            } else if (type.equals("login")) {
                // guildName is the only lenient field in this call; when it is absent, null is
                // passed.
                PlatformGame.game().gameStarted(jsonObject.getLong("roleId") + "", jsonObject.getString("roleName"), jsonObject.getInt("roleLevel"), getString(jsonObject, "guildName"),  jsonObject.getInt("totalYB"), jsonObject.getInt("vipLevel"),  jsonObject.getLong("time"));
            } else if (type.equals("upLv")) {
                PlatformGame.game().roleUpgrade(jsonObject.getInt("roleLevel"));
            }
        } catch (JSONException e) {
            String errorMsg = "SubmitInfo failed - JSONException: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        } catch (IllegalArgumentException e) {
            String errorMsg = "SubmitInfo failed - 传入参数错误异常处理 IllegalArgumentException: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        } catch (Exception e) {
            String errorMsg = "SubmitInfo failed - Exception: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        }
    }

    @Override
    public void Pay(String message) {
        String errorPrefix = "charge failed - ";
        try {
            Log.e("FJWL","Pay: "+message+"\n");
            JSONObject jsonObject = new JSONObject(message);
            // subject is read with the throwing getter, so a message without it never reaches the
            // charge.
            String subject = jsonObject.getString("subject");
            // goodsId must match a goods_register_id from the latest goods list. If no list has
            // arrived or the ID is unknown, the resulting exception is logged by the generic catch
            // and no charge starts. The cached Goods is changed in place, so the description and
            // push info set here stay on it until the next charge or list reload.
            Goods good = goodCaches.get(jsonObject.getString("goodsId"));
            if (subject != null){
                good.setGoodsDescribe(subject);
            }
            good.setPushInfo(jsonObject.getString("extrasParams"));
            int totalYB = jsonObject.getInt("totalYB");
            int vipLevel = jsonObject.getInt("vipLevel");
            PlatformGame.game().pay(good, totalYB, vipLevel);
        } catch (JSONException e) {
            String errorMsg = errorPrefix + "JSONException: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        } catch (Exception e) {
            String errorMsg = errorPrefix + "Exception: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        }
    }

    @Override
    public void Login() {
        PlatformGame.game().login();
    }

    @Override
    public void Logout() {
        PlatformGame.game().logout();
    }

    @Override
    public boolean HasExit() {
        return true;
    }

    @Override
    public void Exit() {
        // Exit requests are dropped until the init-success result has made SDKMgs.DoInit set its
        // flag.
        if(!SDKMgs.GetIns().IsInit()){
            return;
        }
        PlatformGame.game().exit();
    }

    @Override
    public void GamePoint(String message) {
        String errorPrefix = "GamePoint failed - ";
        try {
            Log.e("FJWL","GamePoint : "+message+"\n");
            JSONObject jsonObject = new JSONObject(message);
            // A missing id is passed to gameEvent as null instead of failing.
            PlatformGame.game().gameEvent(getString(jsonObject,"id"));
        }catch (JSONException e){
            String errorMsg = errorPrefix + "JSONException: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        }catch (IllegalArgumentException e){
            String errorMsg = errorPrefix + "传入参数错误异常处理 IllegalArgumentException: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        }catch (Exception e){
            String errorMsg = errorPrefix + "Exception: " + e.toString() + "\n";
            Logger.Log(errorMsg);
        }
    }

    @Override
    public void SwitchUser() {
        PlatformGame.game().switchUser();
    }

    @Override
    public void ServiceCenter() {
        PlatformGame.game().serviceCenter();
    }

    /**
     * Overridden as a no-op.
     */
    @Override
    public void AuthName(String message) {
    }

    @Override
    public void UserCenter() {
        PlatformGame.game().userCenter();
    }

    //退出游戏方式
    public void ExitGame() {
        // The platform shutdown runs first, because the base ExitGame then ends the process and
        // nothing after it would run.
        PlatformGame.game().killGame();
        super.ExitGame();
    }

    //渠道标志
    public String GetChannelId() {
        // This getter and the ones below replace the base defaults with PlatformGame.config()
        // values; GetAppId and GetAppPackageName are not overridden and keep the base behaviour.
        return PlatformGame.config().channelId();
    }
    //CMBI渠道标志
    public String GetCmbiChannelId() {
        return PlatformGame.config().cmbiChannelId();
    }
    //SDK版本标志
    public String GetSDKVersionName() {
        return PlatformGame.config().sdkVersionName();
    }
    //SDK版本号码
    public int GetSDKVersionCode() {
        return PlatformGame.config().sdkVersionCode();
    }
    //渠道版本标志
    public String GetChannelVersion() {
        return PlatformGame.config().channelVersion();
    }
    //游戏包版本号
    public String GetAppVersionName() {
        return PlatformGame.config().appVersionName();
    }
    //游戏包版本号码
    public int GetAppVersionCode() {
        return PlatformGame.config().appVersionCode();
    }
    //app名称
    public String GetAppName() {
        return PlatformGame.config().appName();
    }
    //appkey标志
    public String GetAppKey() {
        return PlatformGame.config().appKey();
    }
    //app安全标志
    public String GetAppSecret() {
        return PlatformGame.config().appSecret();
    }
    //网络类型标志
    public String GetNetworkType() {
        return PlatformGame.config().networkType();
    }
    //IP地址标志
    public String GetIP() {
        return PlatformGame.config().ip();
    }
    //设备唯一标志码
    public String GetDeviceId() {
        return PlatformGame.config().deviceId();
    }


    /**
     * Single handler for every asynchronous platform result. The JSON's numeric state_code is
     * mapped through ResultCode.parser, and a code that maps to null is dropped without logging.
     */
    private final OnResultCallback callback = new OnResultCallback() {

        @Override
        public void onResult(String result) {
            try {
                PlatformLog.d(result);
                JSONObject jsonObject = new JSONObject(result);
                ResultCode resultCode = ResultCode.parser(jsonObject.getInt("state_code"));
                if(resultCode == null){
                    return;
                }
                switch (resultCode) {
                    //=======================支付回调======================
                    //支付成功
                    case PAY_SUCCESS:
                        Logger.Log("支付成功");
                        break;
                    //支付失败
                    case PAY_FAILED:
                        Logger.Log("支付失败");
                        break;
                    //支付取消
                    case PAY_CANCEL:
                        Logger.Log("支付取消");
                        break;
                    //=======================登录回调======================
                    //注销
                    case LOGOUT:
                        Logger.Log("注销");
                        // Tells the page about the logout through SDKMgs, which queues the message
                        // if the page is not ready yet.
                        SDKMgs.GetIns().DoLogout(true);
                        break;
                    //登录成功
                    case LOGIN_SUCCESS:
                        Logger.Log("登录成功");
                        // The whole raw result text is passed as the sid, so the page gets the
                        // full platform JSON as a string in data.sid. The goods list is then
                        // requested so that Pay has a cache for this account.
                        SDKMgs.GetIns().DoLogin(true, result);
                        PlatformGame.game().goodsData();
                        break;
                    //登录失败，重新登录
                    case LOGIN_FAILED:
                        Logger.Log("登录失败");
                        // Failure and cancel both start login again right away, with no counter or
                        // delay between attempts.
                        SDKUtil.GetIns().Login();
                        break;
                    //登录取消，重新登录
                    case LOGIN_CANCEL:
                        Logger.Log("登录取消");
                        SDKUtil.GetIns().Login();
                        break;
                    //=======================实名认证回调=======================
                    case AUTH_SUCCESS:

                        Logger.Log("实名认证成功");
                        break;
                    //=======================初始化回调======================
                    //初始化成功
                    case INIT_SUCCESS:

                        Logger.Log("Init succ");
                        // The host lookup and plugin checks are started before the page hears
                        // doInit; the host result returns here as HOST_SUCCESS or HOST_FAILED.
                        PlatformGame.game().getHost();
                        checkPluginFunctions();
                        // DoInit also sets the flag that Exit checks.
                        SDKMgs.GetIns().DoInit();
                        break;
                    //初始化失败，重新初始化
                    case INIT_FAILED:
                        Logger.Log("Init failed");

                        PlatformLog.dd("初始化失败");
                        // Calls the enclosing SDKUtil's InitSDK, which registers this same
                        // callback again.
                        InitSDK();
                        break;
                    //=======================退出回调======================
                    case EXIT_GAME:

                        // Runs the enclosing ExitGame: first the platform kill, then System.exit.
                        ExitGame();
                        break;
                    //退出游戏    当前渠道无对话框退出
                    case EXIT_GAME_DIALOG:
                        Logger.Log("退出游戏，渠道无对话框");
                        // Only the page is notified here; the process keeps running.
                        SDKMgs.GetIns().DoExit();
                        break;
                    //切换用户成功
                    case SWITCH_USER_SUCCESS:
                        Logger.Log("切换用户成功");
                        // Handled like a login success: the raw result goes to the page as the
                        // sid, and the goods list is fetched again for the new user.
                        SDKMgs.GetIns().DoSwitchUser(true, result);
                        PlatformGame.game().goodsData();
                        break;
                    //切换用户失败
                    case SWITCH_USER_FAILED:
                        Logger.Log("切换用户失败");
                        // The page receives type "doSwitch", not "doSwitchUser", on failure.
                        SDKMgs.GetIns().DoSwitchUser(false);
                        break;
                    //=======================充值记录回调======================
                    //获取充值记录成功
                    case PAY_HISTORY_SUCCESS:
                        Logger.Log("获取充值记录成功");
                        break;
                    //获取充值记录失败
                    case PAY_HISTORY_FAILED:
                        Logger.Log("获取充值记录失败");
                        break;
                    //=======================商品列表回调======================
                    //商品列表成功，按注册ID缓存商品
                    case GOODS_SUCCESS:
                        Logger.Log("商品列表成功:", result);
                        // A fresh map replaces the old one, so goods left out of this list can no
                        // longer be charged. Items that share a register ID overwrite each other,
                        // and the last one wins.
                        goodCaches = new HashMap<>();
                        JSONArray goods = jsonObject.getJSONArray("data");
                        for (int i = 0; i < goods.length(); i++) {
                            JSONObject jo = goods.getJSONObject(i);
                            // If any item lacks a field, a JSONException ends the loop, and
                            // goodCaches keeps only the items before it.
                            Goods g = new Goods(jo.getString("goods_name"), jo.getInt("goods_number"), jo.getString("goods_id"),
                                    jo.getString("goods_register_id"), jo.getDouble("goods_price"));
                            goodCaches.put(g.getGoodsRegisterId(), g);
                        }
                        break;
                    //商品列表失败，重新获取
                    case GOODS_FAILED:
                        Logger.Log("商品列表失败");
                        // Requests the list again right away, with no limit on attempts.
                        PlatformGame.game().goodsData();
                        break;
                    case HOST_SUCCESS:
                        Logger.Log("获取网关成功");
                        break;
                    case HOST_FAILED:
                        Logger.Log("获取网关失败");
                        break;
                    case PLUGINRESULT:
                        Logger.Log("统一插件回调接口");
                        break;
                    case BAASFAILED:
                        Logger.Log("baas 请求失败");
                        break;

                    case BAASSUCCESS:
                        Logger.Log("baas 请求成功");
                        break;
                    case PERMISSION_SUCCESS:
                        Logger.Log("授权成功");
                        // Partial and full grants both go to openCamera, which opens the camera
                        // only if the camera permission is among the granted ones.
                        openCamera(jsonObject);
                        break;

                    case PERMISSION_SUCCESS_PART:
                        Logger.Log("部分授权成功");
                        openCamera(jsonObject);
                        break;
                    case PERMISSION_FAILED:
                        Logger.Log("授权失败");
                        break;

                    case PERMISSION_FAILED_ISFOREVER:
                        Logger.Log("授权失败，永远拒绝");
                        break;

                    case PERMISSION_FAILED_CANCEL:
                        Logger.Log("授权失败，取消授权");
                        break;
                    default:
                        Logger.Log("未知日志回调");
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Asks the platform about each plugin name in turn; the return values of these calls are not
     * used.
     */
    private void checkPluginFunctions() {
        PlatformGame.game().pluginAvailable("SharePlugin");
        PlatformGame.game().pluginAvailable("FeedBackPlugin");
        PlatformGame.game().pluginAvailable("ScanCodePlugin");
        PlatformGame.game().pluginAvailable("OtherRelAuthPlugin");
        PlatformGame.game().pluginAvailable("CYZDCPlugin");

    }

    /**
     * Opens the system camera when the text of data.granted contains the camera permission name,
     * which is a plain substring test. A missing data object, or a null activity because InitInfo
     * never ran, is caught and logged. A missing granted field gives an empty string, so the
     * camera stays closed.
     */
    private void openCamera(JSONObject jsonObject) throws JSONException {
        try {
            //用于判断是否授予相机权限
            String cameraPermission = "android.permission.CAMERA";

            String data = jsonObject.getJSONObject("data").optString("granted");
            if (data.contains(cameraPermission)) {
                //调起系统相机
                Intent intent = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                // Skips the launch when no installed activity can take pictures, because
                // startActivityForResult would otherwise throw.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {   //是否有活动响应调用相机的意图
                    // Request code 100 comes back with the activity result, so whatever reads that
                    // result must check for the same value.
                    activity.startActivityForResult(intent, 100);
                }
            }
        } catch (Exception e) {
            PlatformLog.ee("Demo 相机调用异常！！！");
        }

    }
}
