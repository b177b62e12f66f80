/*
 * Stand-in for the platform SDK's activity: hands resume and pause to the plugins, and reports the
 * answer to a permission request as PERMISSION_SUCCESS, _SUCCESS_PART or _FAILED, data {"granted": [...]}.
 */
package com.ixraro.mgp.sdk.platform.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ixraro.mgp.sdk.platform.PlatformGame;
import com.ixraro.mgp.sdk.platform.api.code.ResultCode;
import com.ixraro.mgp.sdk.platform.core.PluginDispatcher;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PluginDispatcher.getSingleton(this).setActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PluginDispatcher.getSingleton(this).onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PluginDispatcher.getSingleton(this).onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		JSONArray granted = new JSONArray();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.put(permissions[i]);
			}
		}
		ResultCode code = granted.length() == 0 ? ResultCode.PERMISSION_FAILED
				: granted.length() < permissions.length ? ResultCode.PERMISSION_SUCCESS_PART : ResultCode.PERMISSION_SUCCESS;
		PlatformGame.game().answer(code, new JSONObject(Collections.singletonMap("granted", granted)));
	}
}
