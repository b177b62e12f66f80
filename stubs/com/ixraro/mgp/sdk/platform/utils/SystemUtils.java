/* Stand-in for the platform SDK's system helpers: the app's package info, or null. */
package com.ixraro.mgp.sdk.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class SystemUtils {

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			PlatformLog.e("getPackageInfo " + e);
			return null;
		}
	}
}
