/*
 * Reports role information to the role endpoint. getRoleInfo reads login data and computes the
 * signature through the activity it is given, not through itself, so it works on an instance that
 * was never started. The parameters are built on the calling thread, only the POST runs on a new
 * thread, and its result is ignored.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.app.Activity;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.Map;

/**
 * 角色信息上报，用调用方的界面读取登录信息
 */
public class KxwGetRoleInfoActivity extends KxwBaseActivity {

	public void getRoleInfo(final Activity activity, String roleName, String roleLevel, String serverId,
			String serverName, String server, String sdk, String receive, String extend) {
		final Map<String, String> params = baseParams(activity);
		params.put("roleName", roleName);
		params.put("roleLevel", roleLevel);
		params.put("serverId", serverId);
		params.put("serverName", serverName);
		params.put("server", server);
		params.put("sdk", sdk);
		params.put("receive", receive);
		params.put("extend", extend);
		// The signature covers seven fields; server, sdk, receive and extend are sent unsigned.
		params.put("sign", sign(activity, params, "uid", "gid", "roleName", "roleLevel", "serverId", "num", "api_key"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendPOSTRequest(UrlInfo.getROLEPATH(), params, "UTF-8");
			}
		}).start();
	}
}
