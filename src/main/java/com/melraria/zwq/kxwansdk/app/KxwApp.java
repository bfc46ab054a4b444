/*
 * Keeps one static Context, replaced on each setContext call.
 */
package com.melraria.zwq.kxwansdk.app;

import android.content.Context;

/**
 * 保存渠道初始化时的界面，供 kxwan 使用
 */
public class KxwApp {
	private static Context context;

	public static void setContext(Context context) {
		KxwApp.context = context;
	}
}
