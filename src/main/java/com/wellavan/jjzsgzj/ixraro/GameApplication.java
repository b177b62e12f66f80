/*
 * Runs the SDK's application-level setup first. Only when that succeeds does it run the channel
 * parent's onCreate and then Tencent X5 (TBS) web-core setup; when it fails, the parent's onCreate
 * still runs but X5 setup is skipped. A static check of the debuggable flag is also offered, and
 * MainActivity uses it to decide whether to log which web core is active.
 */
package com.wellavan.jjzsgzj.ixraro;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ixraro.mgp.sdk.platform.channel.ChannelApplication;
import com.wellavan.sdk.SDKUtil;
import com.wellavan.sdk.tools.Logger;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

public class GameApplication extends ChannelApplication {

    //x5内核初始化接口
    private void initX5WebViewCore() {
        Logger.Log("初始化腾讯TBS");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                Logger.Log(" onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                Logger.Log(" onViewInitFinished is " + isX5Core);
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // preInit is called as well, with no callback, only when the core is not yet reported as
        // initialised after initX5Environment.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }

        //下载进度回调
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int errorCode) {

            }

            @Override
            public void onInstallFinish(int errorCode) {

            }

            @Override
            public void onDownloadProgress(int progress) {

            }
        });
    }

    public static boolean isInDebug(Context context) {
        boolean isInDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // FLAG_DEBUGGABLE is one bit of the flags mask, so a non-zero AND means a debuggable
            // build; any exception leaves the default false.
            isInDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return isInDebug;
    }

    @Override
    public void onCreate() {
        // SDK初始化失败时只执行父类初始化
        boolean lResult = SDKUtil.GetIns().InitApplication(this);
        if (!lResult) {
            super.onCreate();
            return;
        }

        // Reached only after a successful SDK init, and X5 setup follows the parent's onCreate.
        super.onCreate();

        //初始化腾讯X5
        initX5WebViewCore();
    }
}
