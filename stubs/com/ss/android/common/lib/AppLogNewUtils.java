/* Stand-in for the ByteDance analytics SDK's event call (not served): hands the event to TeaAgent. */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import org.json.JSONObject;

public class AppLogNewUtils {

	public static void onEventV3(String event, JSONObject params) {
		TeaAgent.onEvent(event, params);
	}
}
