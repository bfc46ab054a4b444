// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README): share results.
package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

public interface IZenvovoShareCallBack {
	void onSuccess(ParamsContainer params);

	void onCancel();

	void onFailed(String msg);
}
