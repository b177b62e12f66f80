/* Stand-in for the platform SDK's log: d and dd for information, e and ee for errors. */
package com.ixraro.mgp.sdk.platform.utils;

import android.util.Log;

public class PlatformLog {

	private static final String TAG = "PlatformSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void dd(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void ee(String msg) {
		Log.e(TAG, msg);
	}
}
