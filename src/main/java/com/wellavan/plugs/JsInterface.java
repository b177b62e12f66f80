/*
 * Declares the methods the game page can call through the FJWLSDK JavaScript bridge. They cover
 * account actions, payment, role info, real-name and phone checks, sharing, service pages, exit,
 * and getters for app, SDK, channel, device and network details. X5WebView supplies the
 * implementation, which forwards each call to the SDK singletons.
 */
package com.wellavan.plugs;

public interface JsInterface {
    //登录注册
    void Login();

    /**
     * In the X5WebView implementation both Login overloads call the same SDK method and ignore the
     * payload, and Logout does the same.
     */
    void Login(String data);

    void Logout();

    void Logout(String data);

    void SwitchUser();

    boolean IsBindPhone();

    void BindPhone(String data);

    //支付
    void Pay(String data);

    //切换游戏角色上传信息接口
    void SubmitInfo(String data);

    //积分墙
    void GamePoint(String data);

    boolean IsAuthName();

    void AuthName(String data);

    //分享
    void Share(String data);

    //渠道服务
    void UserCenter();

    void ServiceCenter();

    //退出游戏
    void Exit();

    //游戏主动退出接口
    void ExitGame();

    //获取应用信息
    String GetAppId();

    String GetAppName();

    int GetAppVersionCode();

    String GetAppVersionName();

    int GetSDKVersionCode();

    String GetSDKVersionName();

    String GetAppKey();

    String GetAppSecret();

    String GetCmbiChannelId();

    String GetDeviceId();

    String GetChannelId();

    String GetChannelVersion();

    String GetAppPackageName();

    //获取网络类型
    String GetNetworkType();

    //获取IP
    String GetIP();

    void LoadOver();
}
