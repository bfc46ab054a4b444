/*
 * Account and password login. The button checks both fields, then the runnable builds, signs and
 * posts the request on a worker thread. A non-empty reply goes to loginSucceed, which stores the
 * account, broadcasts and closes the screen; otherwise a toast is shown on the UI thread.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.Map;

/**
 * 帐号密码登录界面
 */
public class KxwLoginActivity extends KxwBaseActivity {
	private EditText kxw_etAccount;
	private EditText kxw_etPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout("activity_kxw_login");
		kxw_etAccount = view("kxw_et_account");
		kxw_etPwd = view("kxw_et_pwd");
		Button kxw_btnLogin = view("kxw_btn_login");
		TextView kxw_tvForgetPwd = view("kxw_tv_forget_pwd");
		kxw_btnLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed first, so an entry of only spaces counts as empty.
				if (TextUtils.isEmpty(kxw_etAccount.getText().toString().trim())
						|| TextUtils.isEmpty(kxw_etPwd.getText().toString().trim())) {
					showToast("请输入帐号和密码！");
				} else {
					new Thread(runnable).start();
				}
			}
		});
		kxw_tvForgetPwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(KxwLoginActivity.this, KxwResetPwdActivity.class));
			}
		});
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			Map<String, String> params = baseParams(KxwLoginActivity.this);
			// uid is removed because this request names the user by loginName.
			params.remove("uid");
			params.put("loginName", kxw_etAccount.getText().toString().trim());
			params.put("password", kxw_etPwd.getText().toString().trim());
			// The signature is computed before phone_sim and phone_id are added, so those two are
			// sent but not signed.
			params.put("sign", sign(KxwLoginActivity.this, params, "loginName", "password", "num", "gid", "api_key"));
			params.put("phone_sim", getSimNumber());
			params.put("phone_id", getPhoneId());
			Map<String, String> response = sendPOSTRequestForKey2(UrlInfo.getLOGINPATH(), params, "UTF-8");
			if (!response.isEmpty()) {
				// The num value, the stored device id, is passed on as the imei.
				loginSucceed(response, params.get("gid"), params.get("num"), "login");
			} else {
				// An empty reply from any cause, including a network error, shows the
				// wrong-password message.
				toastOnUi("帐号或密码错误，请重试！");
			}
		}
	};
}
