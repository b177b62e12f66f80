/* Stand-in for the platform SDK's network headers hook: asked for the headers when the request goes. */
package com.ixraro.mgp.sdk.volley.interfaces;

import java.util.Map;

public interface RequestHeaders {
	Map<String, String> getHeaders(Object request);
}
