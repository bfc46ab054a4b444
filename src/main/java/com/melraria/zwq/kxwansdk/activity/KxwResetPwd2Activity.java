/*
 * Second step of the password reset: it requests an SMS code for the phone passed in, checks the
 * code the user types, and on success opens the new-password screen. The code request runs on a
 * worker thread when the screen opens and again on each resend click, while a countdown runs on
 * the resend button. Both requests build a signed parameter map from the launching intent's extras
 * and the "loginInfo" and "sign" preferences. A receiver registered in onCreate and removed in
 * onDestroy closes this screen when step 3 broadcasts "shut".
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.melraria.zwq.kxwansdk.utils.TimeCount;
import com.melraria.zwq.kxwansdk.utils.UrlInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 *         重置密码界面（验证码校验）
 */
public class KxwResetPwd2Activity extends KxwBaseActivity {
	private ImageView kxw_ivBack;
	private Button kxw_btnSeconds;
	private TextView kxw_tvPhoneNumber;
	private TextView kxw_tvPhoneLogin;
	private EditText kxw_etCode;
	private Button kxw_btnSure;
	private SharedPreferences sp;
	/**
	 * Name of the preferences file that supplies gid, api_key and secret_key to both request
	 * runnables.
	 */
	private static String LOGININFO = "loginInfo";
	private Map<String, String> loginInfo;
	private UrlInfo urlInfo = new UrlInfo();
	/**
	 * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
	 */
	private MyFinishReceiver mFinishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is picked by the current orientation, and its identifier is looked up by name
		// in this app's package.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(getResources().getIdentifier("activity_kxw_reset_pwd2_land", "layout", getPackageName()));
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(getResources().getIdentifier("activity_kxw_reset_pwd2_port", "layout", getPackageName()));
		}
		initView();
		// The phone number comes from the previous step and is shown as-is; the request runnables
		// read the same extra again.
		String phone = getIntent().getStringExtra("phone");
		kxw_tvPhoneNumber.setText(phone);
		// The countdown (60000 ms total, 1000 ms step) and the first code request both start as
		// soon as the screen opens, with no click needed.
		TimeCount time = new TimeCount(this, 60000, 1000,kxw_btnSeconds);//构造CountDownTimer对象
		time.start();//开始计时
		new Thread(runnable).start();
		initListener();
		// Lets step 3 close this screen after a successful reset, so going back does not return to
		// the code entry.
		mFinishReceiver = new MyFinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("shut");
		registerReceiver(mFinishReceiver, filter);
	}

	/**
	 * Views are found through identifiers resolved by name, which only works after setContentView
	 * has set the layout.
	 */
	public void initView() {
		kxw_btnSeconds = (Button) findViewById(getResources().getIdentifier("kxw_btn_seconds", "id", getPackageName()));
		kxw_tvPhoneNumber = (TextView) findViewById(getResources().getIdentifier("kxw_tv_phone_number", "id", getPackageName()));
		kxw_ivBack = (ImageView) findViewById(getResources().getIdentifier("kxw_iv_back", "id", getPackageName()));
		kxw_tvPhoneLogin = (TextView) findViewById(getResources().getIdentifier("kxw_tv_reset_pwd", "id", getPackageName()));
		kxw_etCode = (EditText) findViewById(getResources().getIdentifier("kxw_et_code", "id", getPackageName()));
		kxw_btnSure = (Button) findViewById(getResources().getIdentifier("kxw_btn_sure", "id", getPackageName()));
	}

	public void initListener() {
		kxw_ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Each resend click starts a fresh countdown and a fresh code request on a new thread.
		kxw_btnSeconds.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TimeCount time = new TimeCount(KxwResetPwd2Activity.this, 60000, 1000,kxw_btnSeconds);//构造CountDownTimer对象
				time.start();//开始计时
				new Thread(runnable).start();
			}
		});
		kxw_btnSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means a code of only spaces counts as empty and is rejected before any
				// request.
				String code = kxw_etCode.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showToast("请输入验证码！");
				} else {
					new Thread(runnable2).start();
				}
			}
		});
	}

	/**
	 * Requests an SMS code on a worker thread; it reports failure only, and a non-empty response
	 * gives no UI feedback.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The token, phone and uid are read from the launching intent on every run, so a
			// resend reuses the original values.
			String token = getIntent().getStringExtra("token");
			String phone = getIntent().getStringExtra("phone");
			String uid = getIntent().getStringExtra("uid");
			String path = UrlInfo.getCODEPATH();
			SharedPreferences sp2 = getSharedPreferences("sign", MODE_PRIVATE);
			// The "address" value from the "sign" preferences is sent as num and defaults to "" if
			// missing.
			String imei = sp2.getString("address", "");
			sp = getSharedPreferences(LOGININFO, MODE_PRIVATE);
			loginInfo = new HashMap<String, String>();
			// This is a snapshot of every stored key; any of gid, api_key or secret_key that is
			// absent comes back null.
			loginInfo = (Map<String, String>) sp.getAll();
			String gid = loginInfo.get("gid");
			String api_key = loginInfo.get("api_key");
			String secret_key = loginInfo.get("secret_key");
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("phone", phone);
			params.put("num", imei);
			params.put("gid", gid);
			params.put("token", token);
			params.put("api_key", api_key);
			// 对参数做md5得到sign
			String sign = KxwResetPwd2Activity.md5(KxwResetPwd2Activity.md5(uid + phone + imei + gid + token + api_key)+ secret_key);
			params.put("sign", sign);
			// 添加字段
			String phone_sim = getSimNumber();
			String phone_id = getPhoneId();
			params.put("phone_sim", phone_sim);
			params.put("phone_id", phone_id);
			params.put("a", "1");
			Map<String, String> response = new HashMap<String, String>();
			// 获取验证码接口响应数据
			response = sendPOSTRequestForCode(path, params, "UTF-8");
			if (response.isEmpty()) {
				// The toast is shown on the UI thread, so this worker thread ends here.
				toastOnUi("请求失败，请重试！");
			}
		}
		
	};
	/**
	 * Verifies the typed code on a worker thread and, on a non-empty response, opens step 3 with
	 * the token from that response.
	 */
	Runnable runnable2 = new Runnable() {
		@Override
		public void run() {
			String token = getIntent().getStringExtra("token");
			String phone = getIntent().getStringExtra("phone");
			String uid = getIntent().getStringExtra("uid");
			// The code is read again when the thread runs, so it reflects the field's text at that
			// moment.
			String code = kxw_etCode.getText().toString().trim();
			String path = UrlInfo.getCODECHECKPATH();
			SharedPreferences sp2 = getSharedPreferences("sign", MODE_PRIVATE);
			String imei = sp2.getString("address", "");
			sp = getSharedPreferences(LOGININFO, MODE_PRIVATE);
			loginInfo = new HashMap<String, String>();
			loginInfo = (Map<String, String>) sp.getAll();
			String gid = loginInfo.get("gid");
			String api_key = loginInfo.get("api_key");
			String secret_key = loginInfo.get("secret_key");
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("phone", phone);
			params.put("num", imei);
			params.put("gid", gid);
			params.put("code", code);
			params.put("token", token);
			params.put("api_key", api_key);
			// 对参数做md5得到sign
			String sign = KxwResetPwd2Activity.md5( KxwResetPwd2Activity.md5(uid + phone + imei + gid + code + token + api_key)+ secret_key);
			params.put("sign", sign);
			// 添加字段
			params.put("a", "1");
			Map<String, String> response = new HashMap<String, String>();
			// 校验验证码接口响应数据
			response = sendPOSTRequestForCodeToken(path, params, "UTF-8");
			if (!response.isEmpty()) {
				// Step 3 receives this refreshed token, not the one this screen was started with.
				String token2 = response.get("token");//注意token刷新
				Intent intent = new Intent(KxwResetPwd2Activity.this,KxwResetPwd3Activity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("token", token2);
				startActivity(intent);
			} else {
				toastOnUi("验证码有误，请重试！");
			}
		}
		
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mFinishReceiver);
	}

	class MyFinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the "shut" action closes the screen; other actions are ignored.
			if ("shut".equals(action)) {
				finish();
			}
		}
	}
}
