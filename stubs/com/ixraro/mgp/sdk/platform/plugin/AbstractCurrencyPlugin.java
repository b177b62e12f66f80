/*
 * Stand-in for the platform SDK's plugin base: the plugin's config (the SDK's params, mode and the
 * plugin's own params), the application and the game's activity, and the life cycle hooks.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Activity;
import android.app.Application;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

import org.json.JSONObject;

public abstract class AbstractCurrencyPlugin {

	private Application application;
	private Config config;

	public abstract void initCurrencyRes(Application application);

	public abstract void currencyReqMet(String method, String... args);

	/** Called once by PluginDispatcher when the app starts. */
	public final void create(Application application, JSONObject pluginParam) {
		this.application = application;
		this.config = new Config(pluginParam == null ? new JSONObject() : pluginParam);
		initCurrencyRes(application);
		onAppCreate();
	}

	protected void onAppCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public Config getConfig() {
		return config;
	}

	public Application getApplication() {
		return application;
	}

	public Activity getActivity() {
		return PluginDispatcher.getSingleton(application).getActivity();
	}

	public static class Config {
		private final JSONObject pluginParam;

		Config(JSONObject pluginParam) {
			this.pluginParam = pluginParam;
		}

		public Param getParam() {
			return new Param();
		}

		public Mode getMode() {
			return Mode.values()[PlatformGame.config().mode()];
		}

		public JSONObject getPluginParam() {
			return pluginParam;
		}
	}

	/** The SDK's params: the channel id and the whole config. */
	public static class Param {
		public String getChannelId() {
			return PlatformGame.config().channelId();
		}

		public JSONObject getJson() {
			return PlatformGame.config().json;
		}
	}
}
