/* Stand-in for the platform SDK's result callback: each answer as {"state_code": ..., "data": ...}. */
package com.ixraro.mgp.sdk.platform.api;

public interface OnResultCallback {
	void onResult(String result);
}
