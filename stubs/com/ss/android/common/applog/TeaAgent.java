/*
 * Stand-in for the ByteDance analytics SDK's agent (not served): keeps the config given at init and
 * the user unique id, and logs each event with them (nothing is sent anywhere).
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class TeaAgent {
	private static TeaConfig config;
	private static String userUniqueId;

	public static void init(TeaConfig teaConfig) {
		config = teaConfig;
		Log.d("TeaAgent", "init " + config);
	}

	public static void setUserUniqueID(String id) {
		userUniqueId = id;
		Log.d("TeaAgent", "user_unique_id=" + id);
	}

	public static void onResume(Context context) {
		Log.d("TeaAgent", "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d("TeaAgent", "onPause " + context);
	}

	/** Logs one event with its params, the config and the user unique id. */
	public static void onEvent(String event, JSONObject params) {
		Log.d("TeaAgent", "event " + event + " " + params + " " + config + " user_unique_id=" + userUniqueId);
	}
}
