/* Stand-in for the platform SDK's request: method, url, tag, JSON body, headers hook and callback. */
package com.ixraro.mgp.sdk.volley.request;

import com.ixraro.mgp.sdk.volley.interfaces.RequestHeaders;
import com.ixraro.mgp.sdk.volley.interfaces.callback.OnNetworkCallBack;

import org.json.JSONObject;

public class BeanRequest<T> {
	public final int method;
	public final String url;
	public final String tag;
	public final OnNetworkCallBack<T> callBack;
	public JSONObject body = new JSONObject();
	public RequestHeaders headers;

	public BeanRequest(int method, String url, String tag, OnNetworkCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.tag = tag;
		this.callBack = callBack;
	}

	public void setRequestBody(JSONObject body) {
		this.body = body;
	}

	public void setAsyncHeaders(RequestHeaders headers) {
		this.headers = headers;
	}
}
