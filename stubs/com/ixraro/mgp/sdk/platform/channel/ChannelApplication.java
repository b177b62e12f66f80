/* Stand-in for the platform SDK's application: reads the config and starts the plugins it lists. */
package com.ixraro.mgp.sdk.platform.channel;

import android.app.Application;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

public class ChannelApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			PluginDispatcher.load(this, PlatformGame.load(this).json.getJSONArray("plugins"));
		} catch (Exception e) {
			PlatformLog.ee("config " + PlatformGame.CONFIG_ASSET + " failed: " + e);
		}
	}
}
