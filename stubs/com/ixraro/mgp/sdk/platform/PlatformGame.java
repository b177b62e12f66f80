/*
 * Stand-in for the platform SDK's entry point (the SDK is not served anywhere): config() gives the
 * config asset's values and the device's facts; game() answers each call through the
 * OnResultCallback given to initSDK, posted on the main looper as {"state_code": ..., "data": ...}.
 * Billing stand-in: pay always answers PAY_FAILED (unpaid). Sign-in stand-in: a guest account.
 */
package com.ixraro.mgp.sdk.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.platform.api.OnResultCallback;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.bean.Goods;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;
import com.ixraro.mgp.sdk.platform.utils.PlatformLog;
import com.ixraro.mgp.sdk.platform.utils.SystemUtils;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlatformGame {

	public static final String CONFIG_ASSET = "platform_config.json";

	private static Config config;
	private static final PlatformGame game = new PlatformGame();
	private OnResultCallback callback;

	public static Config config() {
		return config;
	}

	public static PlatformGame game() {
		return game;
	}

	/** Reads the config asset; ChannelApplication calls it first. */
	public static Config load(Context context) throws Exception {
		try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
			config = new Config(context.getApplicationContext(), new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
		}
		return config;
	}

	/** Sends {"state_code": code, "data": data} to the game's callback on the main looper. */
	public void answer(ResultCode code, Object data) {
		final String result = "{\"state_code\":" + code.getCode() + ",\"data\":" + JSONObject.wrap(data) + "}";
		final OnResultCallback target = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.onResult(result);
			}
		});
	}

	private void log(Object... values) {
		PlatformLog.d(TextUtils.join(" ", values));
	}

	/** The guest account: an oid made from the device id, and a new token. */
	private JSONObject account() {
		HashMap<String, String> account = new HashMap<>();
		account.put("oid", "guest_" + config.deviceId());
		account.put("token", UUID.randomUUID().toString());
		return new JSONObject(account);
	}

	public void initSDK(OnResultCallback callback) {
		this.callback = callback;
		answer(ResultCode.INIT_SUCCESS, null);
	}

	public void getHost() {
		answer(ResultCode.HOST_SUCCESS, null);
	}

	public void login() {
		answer(ResultCode.LOGIN_SUCCESS, account());
	}

	public void logout() {
		answer(ResultCode.LOGOUT, null);
	}

	public void switchUser() {
		answer(ResultCode.SWITCH_USER_SUCCESS, account());
	}

	public void goodsData() {
		JSONArray goods = config.json.optJSONArray("goods");
		answer(goods == null || goods.length() == 0 ? ResultCode.GOODS_FAILED : ResultCode.GOODS_SUCCESS, goods);
	}

	public void pay(Goods goods, int totalYB, int vipLevel) {
		log("pay", goods, totalYB, vipLevel);
		answer(ResultCode.PAY_FAILED, null);
	}

	public void exit() {
		answer(ResultCode.EXIT_GAME_DIALOG, null);
	}

	public void killGame() {
		log("killGame");
	}

	public void tokenVerify(boolean verify, String gameUid, String channelId, String accessToken) {
		log("tokenVerify", verify, gameUid, channelId, accessToken);
	}

	public void enterServer(int serverId, String serverName) {
		log("enterServer", serverId, serverName);
	}

	public void roleCreate(String roleId, String roleName, int roleLevel, long time) {
		log("roleCreate", roleId, roleName, roleLevel, time);
	}

	public void gameStarted(String roleId, String roleName, int roleLevel, String guildName, int totalYB, int vipLevel, long time) {
		log("gameStarted", roleId, roleName, roleLevel, guildName, totalYB, vipLevel, time);
	}

	public void roleUpgrade(int roleLevel) {
		log("roleUpgrade", roleLevel);
	}

	public void gameEvent(String id) {
		log("gameEvent", id);
	}

	public void serviceCenter() {
		log("serviceCenter");
	}

	public void userCenter() {
		log("userCenter");
	}

	public boolean pluginAvailable(String name) {
		boolean available = PluginDispatcher.getSingleton(null).getPlugin(name) != null;
		log("pluginAvailable", name, available);
		return available;
	}

	/** The config asset's values, and the device's facts read when asked. */
	public static class Config {
		public final JSONObject json;
		private final Context context;

		Config(Context context, JSONObject json) {
			this.context = context;
			this.json = json;
		}

		public int mode() {
			return json.optInt("mode");
		}

		public String channelId() {
			return json.optString("channelId");
		}

		public String cmbiChannelId() {
			return json.optString("cmbiChannelId");
		}

		public String sdkVersionName() {
			return json.optString("sdkVersionName");
		}

		public int sdkVersionCode() {
			return json.optInt("sdkVersionCode");
		}

		public String channelVersion() {
			return json.optString("channelVersion");
		}

		public String appKey() {
			return json.optString("appKey");
		}

		public String appSecret() {
			return json.optString("appSecret");
		}

		public String appVersionName() {
			return SystemUtils.getPackageInfo(context).versionName;
		}

		public int appVersionCode() {
			return SystemUtils.getPackageInfo(context).versionCode;
		}

		public String appName() {
			return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
		}

		public String networkType() {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "NONE";
			}
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
		}

		public String ip() {
			try {
				for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
					for (InetAddress address : Collections.list(face.getInetAddresses())) {
						if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
							return address.getHostAddress();
						}
					}
				}
			} catch (Exception e) {
				PlatformLog.e("ip " + e);
			}
			return "";
		}

		public String deviceId() {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}
}
