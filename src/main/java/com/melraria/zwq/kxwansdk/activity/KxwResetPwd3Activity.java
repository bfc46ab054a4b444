/*
 * Final step of the password reset: it takes a new password entered twice and submits it with the
 * uid and token handed over by step 2. The fields are checked on the UI thread, and the signed
 * request runs on a worker thread. On a non-empty response it opens the login screen, broadcasts
 * "shut" so the code-entry screen closes, and then finishes itself. On an empty response it shows
 * a failure toast and stays open.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;
import com.melraria.zwq.kxwansdk.utils.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 修改密码界面
 */
public class KxwResetPwd3Activity extends KxwBaseActivity {
	private ImageView kxw_ivBack;
	private Button kxw_btnSure;
	private EditText kxw_etPwd2;
	private EditText kxw_etPwd;
	private TextView kxw_tvResetPwd;
	private static final String JUDGEINFO = "judgeInfo";
	private UserInfo userInfo = new UserInfo(); 
	private SharedPreferences sPreferences;
	private SharedPreferences sp;
	private static final String LOGININFO = "loginInfo";
	/**
	 * Held as fields but rebuilt from scratch on every submit.
	 */
	private Map<String, String> params;
	private Map<String, String> loginInfo;
	private Map<String, String> response;
	private UrlInfo urlInfo = new UrlInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is picked by the current orientation, and its identifier is looked up by name
		// in this app's package.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(getResources().getIdentifier("activity_kxw_reset_pwd3_land", "layout", getPackageName()));
		}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(getResources().getIdentifier("activity_kxw_reset_pwd3_port", "layout",getPackageName()));
		}
		initView();
		initListener();
	}

	public void initView(){
		kxw_etPwd = (EditText) findViewById(getResources().getIdentifier("kxw_et_pwd", "id", getPackageName()));
		kxw_etPwd2 = (EditText) findViewById(getResources().getIdentifier("kxw_et_pwd2", "id", getPackageName()));
		kxw_btnSure = (Button) findViewById(getResources().getIdentifier("kxw_btn_sure", "id", getPackageName()));
		kxw_ivBack = (ImageView) findViewById(getResources().getIdentifier("kxw_iv_back", "id", getPackageName()));
		kxw_tvResetPwd = (TextView) findViewById(getResources().getIdentifier("kxw_tv_reset_pwd", "id", getPackageName()));
	}
	public void initListener(){
		kxw_ivBack.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		kxw_btnSure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String pwd = kxw_etPwd.getText().toString().trim();
				String pwd2 = kxw_etPwd2.getText().toString().trim();
			    // Both values are trimmed first, so "abc" and "abc " match and pass, while either
			    // field empty or the two different shows the toast.
			    if (TextUtils.isEmpty(pwd)||TextUtils.isEmpty(pwd2)||!pwd.equals(pwd2)) {
					showToast("密码为空或两次输入的密码不一致");
				}else{
					new Thread(runnable).start();
				}
			}		
		});
	}
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// uid and token come from step 2's intent; the token is the refreshed one returned by
			// the code check.
			String uid = getIntent().getStringExtra("uid");
			String token = getIntent().getStringExtra("token");
			// Both password fields are read again when the thread runs, after the click-time
			// check.
			String pwd = kxw_etPwd.getText().toString().trim();
			String pwd2 = kxw_etPwd2.getText().toString().trim();
			String path = UrlInfo.getPASSWORDUPDATEPATH();
			SharedPreferences sp2 = getSharedPreferences("sign", MODE_PRIVATE);
			String imei = sp2.getString("address","");
			sp = getSharedPreferences(LOGININFO, MODE_PRIVATE);
			loginInfo = new HashMap<String, String>();
			loginInfo = (Map<String, String>) sp.getAll();
			String gid = loginInfo.get("gid");
			String api_key = loginInfo.get("api_key");
			String secret_key = loginInfo.get("secret_key");
			params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("password", pwd);
			params.put("passconfirm", pwd2);
			params.put("num", imei);
			params.put("gid", gid);
			params.put("token", token);
			params.put("api_key", api_key);
			// 对参数做md5得到sign
			String sign = KxwResetPwd3Activity.md5(KxwResetPwd3Activity.md5(uid + pwd + pwd2 + imei+ gid + token + api_key) + secret_key);
			params.put("sign", sign);
			//添加字段
			String phone_sim = getSimNumber();
			String phone_id = getPhoneId();
			params.put("phone_sim", phone_sim);
			params.put("phone_id", phone_id);
			params.put("a","1");
			response = new HashMap<String, String>();
			// 重置密码接口响应数据
			response = sendPOSTRequestForCodeKey(path, params, "UTF-8");
			if (!response.isEmpty()) {
				Intent intent = new Intent(KxwResetPwd3Activity.this,
						KxwLoginActivity.class);
				startActivity(intent);
				// The broadcast is limited to this app's package and closes step 2 through its
				// "shut" receiver before this screen also finishes.
				Intent shutIntent = new Intent("shut");
				shutIntent.setPackage(getPackageName());
				sendBroadcast(shutIntent, null);
				finish();
			}else {
				toastOnUi("重置密码失败，请重试！");
			}
		}
	};
}
