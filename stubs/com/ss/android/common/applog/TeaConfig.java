/* Stand-in for the ByteDance analytics SDK's config (not served): app name, channel and aid. */
package com.ss.android.common.applog;

public class TeaConfig {
	final String appName;
	final String channel;
	final int aid;

	TeaConfig(String appName, String channel, int aid) {
		this.appName = appName;
		this.channel = channel;
		this.aid = aid;
	}

	@Override
	public String toString() {
		return "app=" + appName + " channel=" + channel + " aid=" + aid;
	}
}
