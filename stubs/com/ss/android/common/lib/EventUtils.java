/* Stand-in for the ByteDance analytics SDK's predefined events (not served): register and purchase. */
package com.ss.android.common.lib;

import com.ss.android.common.applog.TeaAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Both events only reach TeaAgent's log here, while the real SDK queues them for upload.
 */
public class EventUtils {

	public static void setRegister(String method, boolean isSuccess) {
		Map<String, Object> params = new HashMap<>();
		params.put("method", method);
		params.put("is_success", isSuccess);
		TeaAgent.onEvent("register", new JSONObject(params));
	}

	public static void setPurchase(String contentType, String contentName, String contentId, int contentNum,
			String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
		Map<String, Object> params = new HashMap<>();
		params.put("content_type", contentType);
		params.put("content_name", contentName);
		params.put("content_id", contentId);
		params.put("content_num", contentNum);
		params.put("payment_channel", paymentChannel);
		params.put("currency", currency);
		params.put("is_success", isSuccess);
		params.put("currency_amount", currencyAmount);
		TeaAgent.onEvent("purchase", new JSONObject(params));
	}
}
