/*
 * First step of a password reset. After a phone number is entered, the runnable posts it on a
 * worker thread. If the reply is not empty, it opens KxwResetPwd2Activity with the phone, uid and
 * token and closes this screen.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.Map;

/**
 * 重置密码界面（验证手机号）
 */
public class KxwResetPwdActivity extends KxwBaseActivity {
	private EditText kxw_etPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout("activity_kxw_reset_pwd");
		kxw_etPhone = view("kxw_et_phone");
		ImageView kxw_ivBack = view("kxw_iv_back");
		Button kxw_btnNext = view("kxw_btn_next");
		kxw_ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kxw_btnNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(kxw_etPhone.getText().toString().trim())) {
					showToast("请输入手机号！");
				} else {
					new Thread(runnable).start();
				}
			}
		});
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			String phone = kxw_etPhone.getText().toString().trim();
			Map<String, String> params = baseParams(KxwResetPwdActivity.this);
			// uid is dropped from the base parameters because the phone number identifies the
			// account.
			params.remove("uid");
			params.put("phone", phone);
			// The signature covers phone, num, gid and api_key; the device fields added afterwards
			// are sent unsigned.
			params.put("sign", sign(KxwResetPwdActivity.this, params, "phone", "num", "gid", "api_key"));
			params.put("phone_sim", getSimNumber());
			params.put("phone_id", getPhoneId());
			Map<String, String> response = sendPOSTRequestForCode(UrlInfo.getPASSWORDFINDPATH(), params, "UTF-8");
			if (!response.isEmpty()) {
				Intent intent = new Intent(KxwResetPwdActivity.this, KxwResetPwd2Activity.class);
				intent.putExtra("phone", phone);
				intent.putExtra("uid", response.get("uid"));
				intent.putExtra("token", response.get("token"));
				startActivity(intent);
				finish();
			} else {
				// Every empty reply, including a network failure, shows the unregistered-number
				// message.
				toastOnUi("该手机号未注册，请重试！");
			}
		}
	};
}
