/*
 * This receiver turns the channel's login broadcast into an aggregated SDK login. It stores scode
 * on the shared UserInfo singleton. If scode is non-empty, it sends UserInfo through NetUtils,
 * whose callback dismisses the progress dialog and reports success or failure to
 * Wan98Sdk.loginListener. Whatever the outcome, it then writes server, sdk and a combined receive
 * string to the "log" preferences.
 */
package com.syrovia.sdk.channel_98wan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrovia.sdk.channel_98wan.login.NetUtils;
import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.yfsdk.LoginResult;
import com.syrovia.yfsdk.SDKConfigData;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlatformLoginReceiver extends BroadcastReceiver {
	/**
	 * Both fields are overwritten on every broadcast, and the login callback reads sdkParams
	 * later. A second broadcast that arrives before the callback runs therefore replaces the
	 * values the callback sees.
	 */
	private SDKConfigData sdkParams;
	private Context context;

	@Override
	public void onReceive(Context context1, Intent intent) {
		context = context1;
		sdkParams = YFSDK.getInstance(context).getSDKParams();
		// uid and scode must be present, because equals is called on them directly; server and sdk
		// may be null.
		String uid = intent.getStringExtra("uid");
		String scode = intent.getStringExtra("scode");
		String server = intent.getStringExtra("server");
		String sdk = intent.getStringExtra("sdk");
		UserInfo userInfo = UserInfo.getInstance();
		// The channel ID and scode go into the singleton before the request is made, because the
		// NetUtils request is given that same UserInfo.
		userInfo.setChannel_id(sdkParams.getString("channel_id"));
		userInfo.setScode(scode);
		if (!uid.equals("")) {

		}

		if (!scode.equals("")) {
			new NetUtils().setModle(userInfo).dowork(context,
					new NetCallBack<UserInfo, NetResultCode>() {

						@Override
						public void onInitSuccess(UserInfo result) {
							Logger.msg("聚合登录成功");
							try {
								DialogUtil.dismissDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The result is built from the player ID, channel ID and agent the
							// server returned, plus UserInfo's stat JSON as a string.
							LoginResult loginResult = new LoginResult(
									result.getPlayer_id(),
									result.getChannel_id(),
									result.getAgent(),
									result.toStatJson().toString());
							loginResult.setToken(result.getPlayer_token());
							loginResult
									.setGameId(sdkParams.getString("game_id"));
							if (Wan98Sdk.loginListener != null) {
								Wan98Sdk.loginListener.succeed(loginResult);
							}
						}

						@Override
						public void onInitFail(NetResultCode result) {
							Logger.msg("聚合登录失败");
							try {
								DialogUtil.dismissDialog();
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (Wan98Sdk.loginListener != null) {
								Wan98Sdk.loginListener.failure(result.code,
										result.msg);
							}
						}
					});
		} else {
			// This branch reports failure code 2, the same code PlatformPayReceiver uses for a
			// failed payment status.
			Wan98Sdk.loginListener.failure(2, "渠道登录失败");
		}
		// 保存日志
		SharedPreferences preferences = context1.getSharedPreferences("log",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("server", server);
		editor.putString("sdk", sdk);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String receive = "";
		if ("".equals(uid)) {
			// scode was just copied into UserInfo, so it appears twice in this string. For
			// example, an empty uid and scode "ab" give "0abab" followed by the formatted time.
			receive = "0" + scode + UserInfo.getInstance().getScode()
					+ simpleDateFormat.format(date);
		} else {
			// The player ID is read from UserInfo as it stands now, not from the result object
			// that the login callback receives.
			receive = uid + UserInfo.getInstance().getPlayer_id() + scode
					+ UserInfo.getInstance().getScode()
					+ simpleDateFormat.format(date);
		}
		editor.putString("receive", receive);
		// commit writes synchronously, so the log entry is on disk before onReceive returns.
		editor.commit();
	}
}
