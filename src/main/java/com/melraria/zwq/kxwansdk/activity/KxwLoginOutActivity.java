/*
 * Logs the user out. Removing judge makes NotificationStarterActivity open the password screen
 * next time. The mark is cleared on the calling thread before the request starts, so it applies
 * even if the post fails; the post runs on a new thread and its result is ignored.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.app.Activity;
import android.content.Context;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.Map;

/**
 * 注销登录：清除自动登录标记并通知服务器，下次登录显示帐号登录界面
 */
public class KxwLoginOutActivity extends KxwBaseActivity {

	public void loginOut(final Activity activity) {
		activity.getSharedPreferences("judgeInfo", Context.MODE_PRIVATE).edit().remove("judge").commit();
		final Map<String, String> params = baseParams(activity);
		// The signature covers uid, num, gid and api_key, in that order.
		params.put("sign", sign(activity, params, "uid", "num", "gid", "api_key"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendPOSTRequest(UrlInfo.getLOGINOUTPATH(), params, "UTF-8");
			}
		}).start();
	}
}
