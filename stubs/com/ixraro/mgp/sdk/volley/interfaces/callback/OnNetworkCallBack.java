/*
 * Stand-in for the platform SDK's network callback: onResultParser turns the body into T, then
 * onHandleResult (or onHandleError), then onHandleFinish.
 */
package com.ixraro.mgp.sdk.volley.interfaces.callback;

public interface OnNetworkCallBack<T> {
	void onHandleFinish(Object request);

	void onHandleResult(Object request, T result);

	void onHandleError(Object request, int errorType, String strType);

	T onResultParser(Object request, String result);
}
