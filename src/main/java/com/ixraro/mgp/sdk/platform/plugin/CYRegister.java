/*
 * Asks a gateway endpoint whether an account oid is logging in for the first time, and calls back
 * only on a "yes". The request body is the JSON {"oid": ...}. Its signed headers are built from
 * that same JSON text, and the host is chosen by the SDK's configured mode.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.Volley;
import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CYRegister {

	/**
	 * A relative path appended to the host from getHost, e.g. mode 1 yields the test host followed
	 * by this path.
	 */
	private static String IS_REGISTER = "/gateway/cyou/account/query/firstlogin.json";

	/**
	 * The callback fires at most once, and only when the response has status 1. Empty bodies,
	 * unparsable JSON, network errors and status 0 all end without calling it, so the caller
	 * receives no negative result.
	 */
	public static void cyRegisterIsFirst(String oid,final CYTouTiaoPlugin.OnRegisterCallBack callBack){
		JSONObject params = new JSONObject();
		try {
			params.put("oid", oid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = getHost(PlatformGame.config().mode()) + IS_REGISTER;
		BeanRequest<String> request = new BeanRequest<String>(1, url, "cyRegisterIsFirst", new OnNetworkCallBack<String>() {
			@Override
			public void onHandleFinish(Object request) {

			}

			@Override
			public void onHandleResult(Object request, String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject responseObj = new JSONObject(result);
						// optInt yields 0 when status is absent or not numeric, which is treated
						// the same as "not first login".
						int status = responseObj.optInt("status");
						//0:否 1:是
						PlatformLog.d("CYTouTiaoPlugin getRegisterResult status = " + status);
						if (status == 1) {
							callBack.onRegisterSuccess();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onHandleError(Object request, int errorType, String strType) {

			}

			@Override
			public String onResultParser(Object request, String result) {
				return result;
			}
		});
		request.setRequestBody(params);
		// Headers are computed lazily from params.toString(). The body must therefore already be
		// complete, which it is because it is set on the line above and never changed afterwards.
		request.setAsyncHeaders(new RequestHeaders() {
			@Override
			public Map<String, String> getHeaders(Object request) {
				return CYSecurity.getInstance().getHeader(params.toString());
			}
		});
		Volley.getInstance().execute(request);
	}

	/**
	 * Modes 0, 1 and 2 each select their own gateway. Any other value falls back to the mode 0
	 * host.
	 */
	private static String getHost(int mode) {
		String host = null;
		switch (mode) {
			case 0:
				host = "https://gateway.sdk-platform.example";
				break;
			case 1:
				host = "https://tgateway.sdk-platform.example";
				break;
			case 2:
				host = "https://ygateway.sdk-platform.example";
				break;
			default:
				host = "https://gateway.sdk-platform.example";
				break;
		}
		return host;
	}
}
