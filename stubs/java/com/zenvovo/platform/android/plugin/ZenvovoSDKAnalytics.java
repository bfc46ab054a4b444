// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README).
package com.zenvovo.platform.android.plugin;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public class ZenvovoSDKAnalytics extends ZenvovoPlugin {
	private static final ZenvovoSDKAnalytics INSTANCE = new ZenvovoSDKAnalytics();

	public static ZenvovoSDKAnalytics getInstance() {
		return INSTANCE;
	}

	public void logEvent(String plugin, String event, ParamsContainer params) {
		log(plugin, "logEvent", event, params);
	}
}
