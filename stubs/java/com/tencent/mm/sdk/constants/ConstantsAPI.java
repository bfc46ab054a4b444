// Stand-in for the WeChat SDK (old com.tencent.mm.sdk API, not on Maven Central): see README.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;
}
