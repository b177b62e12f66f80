/*
 * Static helpers that read facts about the app and the device through the Activity stored by Init:
 * the package name, the version from the PackageManager, the app label, the network type, the
 * first IPv4 address and the ANDROID_ID. Every method except GetIP uses the stored activity, so
 * Init must run first; otherwise the call throws a NullPointerException. Failures while reading
 * package info or network interfaces are logged and returned as null, 0 or "" instead of being
 * thrown.
 */
package com.wellavan.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

//从设备读取应用与网络信息
public class PlatformUtil {

    /**
     * Held statically: one activity at a time, replaced by each call to Init.
     */
    private static Activity activity;

    public static void Init(Activity activity) {
        PlatformUtil.activity = activity;
    }

    public static String GetPackageName() {
        return activity.getPackageName();
    }

    public static String GetAppVersionName() {
        PackageInfo info = getPackageInfo();
        // Package info is null when the lookup failed, and then the name is null.
        return info == null ? null : info.versionName;
    }

    public static int GetAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // A failed lookup gives 0 here, not an exception.
        return info == null ? 0 : info.versionCode;
    }

    public static String GetAppName() {
        return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
    }

    //网络类型：WIFI 或 MOBILE，无网络时为 NONE
    public static String GetNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected, reports NONE. Any other connected type
        // that is not Wi-Fi reports MOBILE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    //本机第一个非回环地址
    public static String GetIP() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 addresses are skipped. The first match in
                    // the interface enumeration order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.Log("GetIP failed " + e.getMessage());
        }
        // The empty string is returned both when no address matches and when the enumeration
        // throws.
        return "";
    }

    public static String GetDeviceId() {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static PackageInfo getPackageInfo() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (Exception e) {
            Logger.Log("getPackageInfo failed " + e.getMessage());
            return null;
        }
    }
}
