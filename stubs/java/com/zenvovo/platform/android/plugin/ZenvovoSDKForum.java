// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README).
package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public class ZenvovoSDKForum extends ZenvovoPlugin {
	private static final ZenvovoSDKForum INSTANCE = new ZenvovoSDKForum();

	public static ZenvovoSDKForum getInstance() {
		return INSTANCE;
	}

	public void showForum(Activity activity, String plugin, ParamsContainer params) {
		log(plugin, "showForum", params);
	}
}
