/*
 * Abstract base for a bridge that the web page reaches through JsInterface. Subclasses must supply
 * init, info submission, charge, login, logout and the exit check and window. The other hooks
 * default to no-ops, null, 0, false, or values read from PlatformUtil. InitInfo stores the
 * activity and handler that subclasses read later, and it hands the activity to PlatformUtil.Init.
 * The protected getInt, getLong and getString helpers read JSON fields without throwing: they log
 * the failure and return a fallback.
 */
package com.wellavan.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.wellavan.plugs.JsInterface;
import com.wellavan.sdk.tools.Logger;
import com.wellavan.sdk.tools.PlatformUtil;

import org.json.JSONObject;

public abstract class SDKBase implements JsInterface {

    /**
     * Null until InitInfo runs, so subclass code that touches activity or handler must run after
     * InitInfo.
     */
    protected Activity activity;
    protected Handler handler;

    /**
     * Application-level hook that does nothing in this base and reports success; subclasses
     * override it when they need setup before any Activity exists.
     */
    public boolean InitApplication(Application application) {
        return true;
    }

    public void InitInfo(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        PlatformUtil.Init(activity);
    }

    public abstract void InitSDK();

    public void onDestroy() {

    }

    public void onBackPressed() {

    }

    public void onResume() {

        Logger.Log("触发了onResume");
    }

    public void onResumeX5() {

        Logger.Log("触发了onResumeX5");
    }

    public void onPause() {

        Logger.Log("触发了onPause");
    }

    public void onPauseX5() {

        Logger.Log("触发了onPauseX5");
    }

    public void onRestart() {

        Logger.Log("触发了onRestart");
    }

    //压包标志
    public String GetAppPackageName() {
        return PlatformUtil.GetPackageName();
    }
    //渠道标志
    public String GetChannelId() {
        // Returns null, as do the CMBI channel, SDK version name, channel version, app id, key and
        // secret getters, unless a subclass overrides them, so callers must expect null.
        return null;
    }
    //CMBI渠道标志
    public String GetCmbiChannelId() {
        return null;
    }
    //SDK版本标志
    public String GetSDKVersionName() {
        return null;
    }
    //SDK版本号码
    public int GetSDKVersionCode() {
        // Returns 0 unless overridden, so 0 cannot be told apart from a real version code here.
        return 0;
    }
    //渠道版本标志
    public String GetChannelVersion() {
        return null;
    }
    //游戏包版本号
    public String GetAppVersionName() {
        return PlatformUtil.GetAppVersionName();
    }
    //游戏包版本号码
    public int GetAppVersionCode() {
        return PlatformUtil.GetAppVersionCode();
    }
    //app名称
    public String GetAppName() {
        return PlatformUtil.GetAppName();
    }
    //appid标志
    public String GetAppId() {
        return null;
    }
    //appkey标志
    public String GetAppKey() {
        return null;
    }
    //app安全标志
    public String GetAppSecret() {
        return null;
    }
    //网络类型标志
    public String GetNetworkType() {
        return PlatformUtil.GetNetworkType();
    }
    //IP地址标志
    public String GetIP() {
        return PlatformUtil.GetIP();
    }
    //设备唯一标志码
    public String GetDeviceId() {
        return PlatformUtil.GetDeviceId();
    }

    //加载完成
    public void LoadOver() {

    }

    //上报游戏信息
    public abstract void SubmitInfo(String info);

    //charge
    public abstract void Pay(String info);

    //登录查询
    public abstract void Login();

    //登出查询
    public abstract void Logout();

    //退出游戏方式
    public void ExitGame() {

        // Ends the whole process with status 0, so no code after this call runs; an override must
        // do its own shutdown work before calling super.
        System.exit(0);
    }
    //是否可以退出
    public abstract boolean HasExit();
    //退出游戏窗口
    public abstract void Exit();

    //客服中心入口
    public void ServiceCenter() {

    }

    /**
     * Payload overload, separate from the abstract no-argument Login; it does nothing unless
     * overridden, and Logout(String) below works the same way.
     */
    public void Login(String info) {

    }

    public void Logout(String info) {

    }

    public void BindPhone(String info) {

    }

    public void AuthName(String info) {

    }

    public void SwitchUser() {

    }

    public void Share(String info) {

    }

    public void UserCenter() {

    }

    public void GamePoint(String info) {

    }

    /**
     * Both status queries answer false unless a subclass overrides them.
     */
    public boolean IsBindPhone() {

        return false;
    }

    public boolean IsAuthName() {

        return false;
    }

    /**
     * Returns 0 when the key is missing or its value cannot be read as an int, and only logs the
     * failure; since 0 may also be a real value, use the overload with a default when absence
     * matters.
     */
    protected final int getInt(JSONObject jsonObject, String key) {
        int value = 0;

        try {
            value = jsonObject.getInt(key);
        } catch (Exception e) {
            Logger.Log("Not find Json value  key is " + key + " " + e.getMessage());
        }

        return value;
    }

    /**
     * Same as above, but any failure yields defaultValue: a missing "lv" with default 1 returns 1.
     */
    protected final int getInt(JSONObject jsonObject, String key, int defaultValue) {
        int value = defaultValue;

        try {
            value = jsonObject.getInt(key);
        } catch (Exception e) {
            Logger.Log("Not find Json value  key is " + key + " " + e.getMessage());
        }

        return value;
    }


    /**
     * Long variant of the lenient reader; a missing key or unreadable value gives 0.
     */
    protected final long getLong(JSONObject jsonObject, String key) {
        long value = 0;

        try {
            value = jsonObject.getLong(key);
        } catch (Exception e) {
            Logger.Log("Not find Json value  key is " + key + " " + e.getMessage());
        }

        return value;
    }

    protected final long getLong(JSONObject jsonObject, String key, long defaultValue) {
        long value = defaultValue;

        try {
            value = jsonObject.getLong(key);
        } catch (Exception e) {
            Logger.Log("Not find Json value  key is " + key + " " + e.getMessage());
        }

        return value;
    }


    /**
     * Returns null when the key is absent, so callers must null-check; org.json's getString turns
     * a non-string value into its text form.
     */
    protected final String getString(JSONObject jsonObject, String key) {
        String value = null;

        try {
            value = jsonObject.getString(key);
        } catch (Exception e) {
            Logger.Log("Not find Json value key is " + key + " " + e.getMessage());
        }

        return value;
    }

    /**
     * Falls back to defaultValue instead of null when the key is absent.
     */
    protected final String getString(JSONObject jsonObject, String key, String defaultValue) {
        String value = defaultValue;

        try {
            value = jsonObject.getString(key);
        } catch (Exception e) {
            Logger.Log("Not find Json value  key is " + key + " " + e.getMessage());
        }

        return value;
    }
}
