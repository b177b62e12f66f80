/*
 * Sets up Bugly crash reporting when the application is created, unless the channel is the
 * excluded one or the Bugly class cannot be instantiated. The report ID comes from the config
 * JSON, with a fixed fallback. A crash callback passes each crash's type and error type to the
 * CMBI plugin when Bugly starts handling it.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.api.code.Mode;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Bugly 信息采集插件
 */

public class BuglyPlugin extends AbstractCurrencyPlugin {

	@Override
	public void initCurrencyRes(Application application) {

	}

	@Override
	public void currencyReqMet(String method, String... args) {

	}

	@Override
	protected void onAppCreate() {
		super.onAppCreate();
		CrashReport.UserStrategy strategy;
		// The channel ID is read before any other check because it is needed both for the
		// exclusion test and later as the Bugly app channel.
		String channelId = getConfig().getParam().getChannelId();

		// 3061 渠道不接入 Bugly
		if(channelId.equals("3061")){
			return;
		}
		if (!hasBugly()) {
			return;
		}
		// A missing or non-string buglyId key throws JSONException, which is swallowed here, so
		// buglyId stays null and falls through to the default below.
		String buglyId = null;
		// 配置中的 Bugly ID
		try {
			buglyId = getConfig().getParam().getJson().getString("buglyId");
		} catch(JSONException e) {
			// ignore
		}
		if (TextUtils.isEmpty(buglyId)) {
			buglyId = "YOUR_BUGLY_APP_ID";
		}
		strategy = new CrashReport.UserStrategy(getApplication()); // 崩溃监听

		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
			@Override
			public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
				PlatformLog.d("Bugly 崩溃信息：crashType:" + crashType + " errorType:" + errorType);
				CmbiPlugin cmbiPlugin = PluginDispatcher.getSingleton(getApplication()).getCmbiPlugin();
				if(cmbiPlugin != null){
					cmbiPlugin.crashError(crashType + "", errorType);
				} else {
					PlatformLog.d("CMBI 插件对象为null 无法上传crashError.log");
				}
				return new LinkedHashMap<String, String>();
			}

			@Override
			public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
				try {
					// Every crash carries the same fixed bytes as extra data. It is null only if
					// UTF-8 encoding throws.
					return "Extra data.".getBytes("UTF-8");
				} catch (Exception e) {
					return null;
				}
			}
		});
		strategy.setAppChannel(channelId);
		// Debug output is enabled only when the config mode is exactly DEBUG.
		CrashReport.initCrashReport(getApplication(), buglyId, getConfig().getMode() == Mode.DEBUG,  strategy);
		PlatformLog.d("bugly init finish "+buglyId);
	}


	/**
	 * Instantiates the class by name instead of only loading it. Any exception, such as a missing
	 * class or a constructor that cannot be called, makes this return false.
	 */
	private static boolean hasBugly(){
		boolean bugly = true;
		try {
			Class.forName("com.tencent.bugly.crashreport.CrashReport").newInstance();
			PlatformLog.d("存在bugly");
		} catch (Exception e) {
			bugly = false;
			PlatformLog.d("不存在bugly");
		}
		return bugly;
	}
}
