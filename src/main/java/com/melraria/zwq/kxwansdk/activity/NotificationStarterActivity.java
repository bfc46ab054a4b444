/*
 * Entry screen with no layout. It stores the game keys from the starting intent, saves the device
 * identifiers, chooses auto login or the password screen, and finishes.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * kxwan 登录入口：保存游戏参数和设备信息，有登录记录时自动登录，否则打开帐号登录界面
 */
public class NotificationStarterActivity extends KxwBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		// Must be stored before any request, because baseParams and sign read these values; a
		// missing extra is stored as null.
		getSharedPreferences("loginInfo", Context.MODE_PRIVATE).edit()
				.putString("gid", data.getStringExtra("gid"))
				.putString("api_key", data.getStringExtra("api_key"))
				.putString("secret_key", data.getStringExtra("secret_key")).commit();
		String phoneId = getPhoneId();
		// The same ANDROID_ID is saved as "address" (sent as num) and also as imei and phone_id.
		getSharedPreferences("sign", Context.MODE_PRIVATE).edit().putString("address", phoneId).commit();
		getSharedPreferences("phoneInformation", Context.MODE_PRIVATE).edit()
				.putString("imei", phoneId)
				.putString("phone_sim", getSimNumber())
				.putString("phone_id", phoneId).commit();
		String judge = getSharedPreferences("judgeInfo", Context.MODE_PRIVATE).getString("judge", "");
		String loginName = getSharedPreferences("loginName", Context.MODE_PRIVATE).getString("loginName", "");
		// Auto login needs judge "2", written by loginSucceed and removed by loginOut, and a
		// stored login name; after a logout, judge is "" and the password screen opens.
		boolean autoLogin = "2".equals(judge) && !TextUtils.isEmpty(loginName);
		startActivity(new Intent(this, autoLogin ? KxwAutoLoginActivity.class : KxwLoginActivity.class));
		finish();
	}
}
