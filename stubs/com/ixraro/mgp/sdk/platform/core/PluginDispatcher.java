/*
 * Stand-in for the platform SDK's plugin dispatcher: creates the plugins the config lists (by class
 * name), hands them the app's and the activity's life cycle, and holds the CMBI (data reporting) plugin.
 */
package com.ixraro.mgp.sdk.platform.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ixraro.mgp.sdk.platform.plugin.AbstractCurrencyPlugin;
import com.ixraro.mgp.sdk.platform.plugin.CmbiPlugin;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginDispatcher {

	private static PluginDispatcher singleton;
	private final Map<String, AbstractCurrencyPlugin> plugins = new LinkedHashMap<>();
	private final CmbiPlugin cmbiPlugin = new CmbiPlugin();
	private Activity activity;

	public static PluginDispatcher getSingleton(Context context) {
		return singleton;
	}

	/** Creates each listed plugin ({"name": class name, "params": {...}}) and runs its onAppCreate. */
	public static void load(Application application, JSONArray list) throws Exception {
		singleton = new PluginDispatcher();
		for (int i = 0; i < list.length(); i++) {
			JSONObject entry = list.getJSONObject(i);
			AbstractCurrencyPlugin plugin = (AbstractCurrencyPlugin) Class.forName(entry.getString("name")).newInstance();
			singleton.plugins.put(plugin.getClass().getSimpleName(), plugin);
			PlatformLog.d("plugin " + plugin.getClass().getSimpleName());
			plugin.create(application, entry.optJSONObject("params"));
		}
	}

	/** The plugin loaded under this simple class name, or null. */
	public AbstractCurrencyPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	public CmbiPlugin getCmbiPlugin() {
		return cmbiPlugin;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void onResume() {
		for (AbstractCurrencyPlugin plugin : plugins.values()) {
			plugin.onResume();
		}
	}

	public void onPause() {
		for (AbstractCurrencyPlugin plugin : plugins.values()) {
			plugin.onPause();
		}
	}
}
