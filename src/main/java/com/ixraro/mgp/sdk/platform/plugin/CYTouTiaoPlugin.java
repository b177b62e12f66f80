/*
 * Reports registration, purchase, user ID and role events to the TeaAgent / AppLog analytics SDK.
 * onAppCreate configures the agent from the plugin parameter toutiao_appid, the CMBI channel ID
 * and the app's package name. onResume and onPause forward the current activity to the agent.
 * Other code triggers events through currencyReqMet, which matches a method-name string and reads
 * JSON or a plain value from the first argument. Registration is reported asynchronously, and only
 * after CYRegister's server query confirms a first login.
 */
package com.ixraro.mgp.sdk.platform.plugin;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.AppLogNewUtils;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抖音（头条）统计插件
 */

public class CYTouTiaoPlugin extends AbstractCurrencyPlugin {

	/**
	 * Key looked up in the plugin parameter JSON. Without it the agent is never initialized.
	 */
	private final String TOUTIAO_APPID = "toutiao_appid";
	private final String SET_REGISTER = "setRegister";
	private final String SET_PURCHASE = "setPurchase";
	private final String SET_USERUNIQUE_ID = "setUserUniqueID";
	/**
	 * Callers must send the literal strings "roleCreate" and "roleUpdate", because these values do
	 * not carry the "set" prefix of the constant names.
	 */
	private final String SET_ROLECREATE = "roleCreate";
	private final String SET_ROLEUPDATE = "roleUpdate";

	/**
	 * Called only from onAppCreate. The package name is passed as appName, and the aid is the
	 * parsed toutiao_appid.
	 */
	public void init(Context context ,String appName,String channel, int aid) {
		PlatformLog.d("CYTouTiaoPlugin init:"+appName);
		TeaAgent.init(TeaConfigBuilder.create(context)
				.setAppName(appName)
				.setChannel(channel)
				.setAid(aid)
				.createTeaConfig());
	}

	/**
	 * 用户注册统计
	 * @param method
	 * @param is_success
	 */
	public void setRegister(String method,boolean is_success){
		PlatformLog.d("CYTouTiaoPlugin setRegister = "+method+"is_success="+is_success);
		EventUtils.setRegister(method,is_success);
	}

	/**
	 * 支付统计
	 * @param content_type
	 * @param content_name
	 * @param content_id
	 * @param content_num
	 * @param payment_channel
	 * @param currency
	 * @param is_success
	 * @param currencyAmount
	 */
	public void setPurchase(String content_type,String content_name, String content_id,int content_num,String payment_channel,String currency,boolean is_success,int currencyAmount){
		PlatformLog.d("CYTouTiaoPlugin setPurchase"+currencyAmount);
		EventUtils.setPurchase(content_type,content_name, content_id, content_num,payment_channel,currency, is_success, currencyAmount);
	}

	/**
	 * 设置用户唯一标识
	 * @param user_unique_id
	 */
	public void setUserUniqueID(String user_unique_id){
		PlatformLog.d("CYTouTiaoPlugin setUserUniqueID");
		TeaAgent.setUserUniqueID(user_unique_id);
	}

	/**
	 * 创建角色统计
	 * @param gamerole_id
	 */
	public void roleCreate(String gamerole_id){
		PlatformLog.d("CYTouTiaoPlugin roleCreate");
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("gamerole_id", gamerole_id);
			AppLogNewUtils.onEventV3("create_gamerole", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 角色等级更新
	 * @param level
	 */
	public void roleUpdate(int level){
		PlatformLog.d("CYTouTiaoPlugin roleUpdate = "+level);
		JSONObject params = null;
		try {
			params = new JSONObject();
			params.put("level", level);
			AppLogNewUtils.onEventV3("update_level", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		PlatformLog.d("CYTouTiaoPlugin onResume");
		TeaAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		PlatformLog.d("CYTouTiaoPlugin onPause");
		TeaAgent.onPause(getActivity());
	}

	@Override
	protected void onAppCreate() {
		super.onAppCreate();
		PlatformLog.d("CYTouTiaoPlugin onAppCreate start");
		// Fixed default channel, used when the config is absent or its CMBI channel ID is empty.
		String channelId = "4001";
		if ((PlatformGame.config() != null )&& (!TextUtils.isEmpty(PlatformGame.config().cmbiChannelId()))) {
			channelId = PlatformGame.config().cmbiChannelId();
		}
		PlatformLog.d("CYTouTiaoPlugin channelId = "+channelId);
		//获取当前包名
		PackageInfo info = SystemUtils.getPackageInfo(getApplication());
		String appPackageName = null;
		// If package info is unavailable, appPackageName stays null and is passed to init as the
		// app name.
		if(info != null){
			appPackageName = info.packageName ;
		}
		PlatformLog.d("CYTouTiaoPlugin appPackageName = "+appPackageName);

		JSONObject pluginParam = getConfig().getPluginParam();
		//抖音APP ID：
		if(pluginParam.has(TOUTIAO_APPID)){
			String appId = pluginParam.optString(TOUTIAO_APPID);
			// The value must be a decimal integer string, e.g. "123456" gives aid 123456. A
			// non-numeric value throws NumberFormatException, which is not caught in this method.
			init(getApplication(),appPackageName,channelId,Integer.parseInt(appId));
		} else {
			PlatformLog.e("CYTouTiaoPlugin init Fail no TOUTIAO_APPID ");
		}

	}

	/**
	 * Dispatches on the method name, so methodName must be non-null. Every handler reads only
	 * args[0], so at least one element is required.
	 */
	@Override
	public void currencyReqMet(String methodName, String... args) {
		if(methodName.equals(SET_REGISTER)){
			PlatformLog.d("CYTouTiaoPlugin SET_REGISTER start !!!");
			//获取是否是新用户注册
			if(!TextUtils.isEmpty(args[0])){
				//{"method":"taptap","is_success":true,"oid":"oid"}
				try {
					JSONObject jsonObject = new JSONObject(args[0]);
					String method = jsonObject.optString("method");
					boolean is_success = jsonObject.optBoolean("is_success");
					String oid = jsonObject.optString("oid");
					// Nothing is reported here directly. setRegister runs later, and only if the
					// server says this oid is a first login.
					getRegisterResult(method,is_success,oid);
				} catch (JSONException e) {
					e.printStackTrace();
					PlatformLog.ee("抖音插件注册统计异常："+e);
				}
			}
		} else if(methodName.equals(SET_PURCHASE)){
			//{"content_type":"game","content_id":"productCode","content_name":"orderId","content_num":1,"payment_channel":"微信","currency":"CNY","is_success":true,"currency_amount":1}
			PlatformLog.d("CYTouTiaoPlugin SET_PURCHASE start !!!");
			// An empty argument is skipped silently. Absent fields default through opt*: strings
			// to "", numbers to 0, is_success to false.
			if(!TextUtils.isEmpty(args[0])){

				try {

					JSONObject jsonObject = new JSONObject(args[0]);
					String content_type = jsonObject.optString("content_type");
					String content_name = jsonObject.optString("content_name");
					String content_id = jsonObject.optString("content_id");
					int content_num = jsonObject.optInt("content_num");
					String payment_channel = jsonObject.optString("payment_channel");
					String currency = jsonObject.optString("currency");
					boolean is_success = jsonObject.optBoolean("is_success");
					int currency_amount = jsonObject.optInt("currency_amount");

					// content_name carries the order ID and content_id the product code, per the
					// sample JSON above.
					setPurchase(content_type,content_name,content_id,content_num,payment_channel,currency,is_success,currency_amount);

				} catch (JSONException e) {
					e.printStackTrace();
					PlatformLog.ee("抖音插件支付统计异常："+e);
				}
			}
		} else if(methodName.equals(SET_USERUNIQUE_ID)){
			if(args != null){
				// The value is passed through as-is, so a null element becomes a null user ID.
				setUserUniqueID(args[0]);
			}
		} else if(methodName.equals(SET_ROLECREATE)){
			if(args != null){
				roleCreate(args[0]);
			}
		} else if(methodName.equals(SET_ROLEUPDATE)){
			if(args != null){
				try {
					// A plain number such as "12" gives level 12. Non-numeric text is caught and
					// only logged.
					roleUpdate(Integer.parseInt(args[0]));
				} catch (Exception e){
					PlatformLog.ee("抖音插件角色更新异常："+e);
				}

			}
		} else {
			// Unknown method names are only logged. No event is sent.
			PlatformLog.dd("抖音插件没有发现对应的方法。");
		}
	}

	/**
	 * Package-private so that CYRegister can invoke it from its network result handler.
	 */
	interface OnRegisterCallBack {
		void onRegisterSuccess();
	}

	/**
	 * method and is_success are captured by the callback so their values can be reported when the
	 * server response arrives.
	 */
	private void getRegisterResult(final String method, final boolean is_success, final String oid) {
		PlatformLog.d("CYTouTiaoPlugin getRegisterResult start !!!");
		CYRegister.cyRegisterIsFirst(oid, new OnRegisterCallBack() {
			@Override
			public void onRegisterSuccess() {
				setRegister(method, is_success);
			}
		});
	}

	@Override
	public void initCurrencyRes(Application application) {

	}
}
