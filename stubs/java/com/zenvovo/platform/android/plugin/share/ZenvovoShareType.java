// Stand-in for the platform's plug-in services (see ZenvovoPlugin and README): share types.
package com.zenvovo.platform.android.plugin.share;

public enum ZenvovoShareType {
	photo
}
