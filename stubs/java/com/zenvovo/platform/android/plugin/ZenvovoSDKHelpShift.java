// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README).
package com.zenvovo.platform.android.plugin;

public class ZenvovoSDKHelpShift extends ZenvovoPlugin {
	private static final ZenvovoSDKHelpShift INSTANCE = new ZenvovoSDKHelpShift();

	public static ZenvovoSDKHelpShift getInstance() {
		return INSTANCE;
	}
}
