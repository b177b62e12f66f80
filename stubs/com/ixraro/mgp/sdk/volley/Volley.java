/*
 * Stand-in for the platform SDK's network queue and, as there is no platform gateway here, for the
 * gateway too: each request is answered on the main looper. The gateway checks the signature headers
 * and answers the first-login query with {"status":1} the first time an oid is asked about, {"status":0}
 * after; any other path is a 404.
 */
package com.ixraro.mgp.sdk.volley;

import android.os.Handler;
import android.os.Looper;

import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.security.CYSecurity;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;
import com.ixraro.mgp.sdk.volley.request.BeanRequest;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Volley {

	private static final Volley instance = new Volley();
	private final Set<String> knownOids = new HashSet<>();

	public static Volley getInstance() {
		return instance;
	}

	public <T> void execute(final BeanRequest<T> request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				OnNetworkCallBack<T> callBack = request.callBack;
				String body = request.body.toString();
				Map<String, String> headers = request.headers == null ? null : request.headers.getHeaders(request);
				PlatformLog.d("request " + request.tag + " " + request.url + " " + body);
				if (!CYSecurity.getInstance().getHeader(body).equals(headers)) {
					callBack.onHandleError(request, 401, "bad signature");
				} else if (request.url.endsWith("/account/query/firstlogin.json")) {
					String oid = request.body.optString("oid");
					callBack.onHandleResult(request, callBack.onResultParser(request, "{\"status\":" + (knownOids.add(oid) ? 1 : 0) + "}"));
				} else {
					callBack.onHandleError(request, 404, "not found");
				}
				callBack.onHandleFinish(request);
			}
		});
	}
}
