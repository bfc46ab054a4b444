// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README).
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import org.json.JSONObject;

public class ZenvovoSDKPush extends ZenvovoPlugin {
	private static final ZenvovoSDKPush INSTANCE = new ZenvovoSDKPush();

	public static ZenvovoSDKPush getInstance() {
		return INSTANCE;
	}

	public void startPush(Activity activity, String plugin, JSONObject params) {
		log(plugin, "startPush", params);
	}
}
