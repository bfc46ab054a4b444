// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README).
package com.zenvovo.platform.android.plugin;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;

public class ZenvovoSDKShare extends ZenvovoPlugin {
	private static final ZenvovoSDKShare INSTANCE = new ZenvovoSDKShare();

	public static ZenvovoSDKShare getInstance() {
		return INSTANCE;
	}

	public void share(String plugin, String type, ParamsContainer params, IZenvovoShareCallBack callBack) {
		log(plugin, "share", type, params);
		callBack.onSuccess(params);
	}
}
