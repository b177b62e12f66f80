/*
 * Stand-in for the platform SDK's request signing: the headers carry the config's app key and an
 * HMAC-SHA256 of the body keyed with the app secret.
 */
package com.ixraro.mgp.sdk.security;

import com.ixraro.mgp.sdk.platform.PlatformGame;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CYSecurity {

	private static final CYSecurity instance = new CYSecurity();

	public static CYSecurity getInstance() {
		return instance;
	}

	public Map<String, String> getHeader(String body) {
		Map<String, String> headers = new HashMap<>();
		headers.put("appKey", PlatformGame.config().appKey());
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(PlatformGame.config().appSecret().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			StringBuilder sign = new StringBuilder();
			for (byte b : mac.doFinal(body.getBytes(StandardCharsets.UTF_8))) {
				sign.append(String.format("%02x", b));
			}
			headers.put("sign", sign.toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return headers;
	}
}
