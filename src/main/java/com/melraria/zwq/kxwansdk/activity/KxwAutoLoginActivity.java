/*
 * Shows the last-used account, then tries to sign it in automatically after a 3-second delay.
 * onCreate puts the stored login name into the account TextView, and the background runnable later
 * reads that text back as the account to sign in. The runnable finds the account's uid and key in
 * the stored user list, builds a signed request with device fields and posts it. A non-empty
 * response goes to loginSucceed; an empty one sends the user to the account/password screen. The
 * change button and onDestroy both remove the pending delayed callback, so the attempt does not
 * start once either has run.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melraria.zwq.kxwansdk.utils.UrlInfo;
import com.melraria.zwq.kxwansdk.utils.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KxwAutoLoginActivity extends KxwBaseActivity{
	private Map<String,String> loginNameMap;
	private Map<String,String> loginInfoMap;
	private Map<String,String> requestParams;
	private Map<String,String> responseParams;
	private SharedPreferences loginNamePreferences;
	private SharedPreferences judgeInfoPreferences;
	private SharedPreferences prefs;
	/**
	 * The same instance is posted with a 3000 ms delay and removed by the change button and by
	 * onDestroy; removal only works because all three use this field.
	 */
	private Runnable delayedLoginRunnable;
	private UrlInfo urlInfo = new UrlInfo();
	private UserInfo userInfo = new UserInfo();

	private TextView kxw_tvAccount;
	private Button kxw_btnChange;
	private TextView kxw_tvLoading;
	private ProgressBar kxw_progressBar;

	private Handler handler = new Handler();
	private static final String LOGININFO = "loginInfo";
	private static final String JUDGEINFO = "judgeInfo";
	private static final String UIDINFO = "uidInfo";
	private static final String LOGINNAME = "loginName";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载页面布局文件
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Layouts are looked up by name at runtime. For an undefined orientation neither
			// branch runs and no content view is set before initView.
			setContentView(getResources().getIdentifier("activity_kxw_auto_login_land", "layout", getPackageName()));
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(getResources().getIdentifier("activity_kxw_auto_login_port", "layout", getPackageName()));
		}
		//初始化用到的控件
		initView();
				
		//从SharedPreferences读取上次登录的账号，并在该页面显示
		loginNamePreferences = getSharedPreferences(LOGINNAME, Context.MODE_PRIVATE);
		loginNameMap = new HashMap<String,String>();
		// getAll replaces the HashMap created on the line above. If no name was saved, account is
		// null.
		loginNameMap = (Map<String, String>) loginNamePreferences.getAll();
		String account = loginNameMap.get("loginName");
		kxw_tvAccount.setText(account);

		// postDelayed runs this on the main thread, so it only starts a worker thread; the network
		// request must not run on the main thread.
		delayedLoginRunnable = new Runnable() {
			@Override
			public void run() {
				//在新线程中进行联网登录，若登录失败则跳转到账号登录界面
				new Thread(runnable).start();
			}
		};
		//等待3s后，进行联网
		handler.postDelayed(delayedLoginRunnable, 3000);
		
		
		//设置“切换”的点击事件
		kxw_btnChange.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				//移除或取消等待中的Runnable
				handler.removeCallbacks(delayedLoginRunnable);
				Intent intent = new Intent(KxwAutoLoginActivity.this,KxwLoginActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(delayedLoginRunnable);
	}

	//定义一个线程来实现联网操作
	Runnable runnable = new Runnable() {			
		@Override
		public void run() {
			// The account comes from the TextView filled in onCreate, so the text shown on screen
			// is the name that gets signed in.
			String loginName = kxw_tvAccount.getText().toString().trim();
			String path = urlInfo.getSIGNLOGINPATH();

			//获取本地保存的设备标识，作为请求参数num
			SharedPreferences sharedPreferences = getSharedPreferences("sign", Context.MODE_PRIVATE);
			String imei = sharedPreferences.getString("address", "");

			prefs = getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
			loginInfoMap = new HashMap<String,String>();
			loginInfoMap = (Map<String, String>) prefs.getAll();
			String gid = loginInfoMap.get("gid");
			String api_key = loginInfoMap.get("api_key");
			String secret_key = loginInfoMap.get("secret_key");

			List<UserInfo> userlist = new ArrayList<UserInfo>();
			userlist = getUserList(KxwAutoLoginActivity.this);
			String uid = "";
			String key = "";
			// An entry matching both loginName and gid always sets uid and key, so the last such
			// match wins. An entry matching the name alone is used only while uid is still empty.
			// Example with gid "1": A(name x, gid 2) then B(name x, gid 1) ends with B's values; B
			// then A also ends with B's, because A's branch is skipped once uid is set.
			for(UserInfo user : userlist){
				if(user.getLoginName().equals(loginName) && user.getGid().equals(gid)){
					uid = user.getUid();
					key = user.getKey();
				}else if(user.getLoginName().equals(loginName) && uid.equals("")){
					uid = user.getUid();
					key = user.getKey();
				}
			}
			requestParams = new HashMap<String, String>();
			requestParams.put("uid", uid);
			requestParams.put("num", imei);
			requestParams.put("gid", gid);
			requestParams.put("key", key);
			requestParams.put("api_key", api_key);
			//sign签名的生成算法
			String signFist = md5(uid + imei + gid +key +api_key);
			String signTwo = md5(signFist + secret_key);
			String sign = signTwo;
			requestParams.put("sign", sign);

			//获取手机信息，将其作为请求参数传递到服务器
			String phone_sim = KxwAutoLoginActivity.this.getSimNumber();
			String phone_id = KxwAutoLoginActivity.this.getPhoneId();
			requestParams.put("phone_sim", phone_sim);
			requestParams.put("phone_id", phone_id);

			requestParams.put("a", "1");

			responseParams = new HashMap<String, String>();
			responseParams = sendPOSTRequestForKey2(path,requestParams,"UTF-8");
			//若自动登录成功，则发送登录广播并关闭页面；若自动登录失败，则跳转到账号密码输入页面。
			if(!responseParams.isEmpty()){
				loginSucceed(responseParams, gid, imei, "autoLogin");
			}else{
				toastOnUi("自动登录失败，请输入帐号密码！");
				Intent intent = new Intent(KxwAutoLoginActivity.this, KxwLoginActivity.class);
				startActivity(intent);
				finish();
			}
		}
	};
	
	/**
	 * Ids are resolved by name, so this must run after setContentView or the lookups find no
	 * views.
	 */
	public void initView() {
		kxw_tvAccount = (TextView) findViewById(getResources().getIdentifier("kxw_tv_account", "id", getPackageName()));
		kxw_btnChange = (Button) findViewById(getResources().getIdentifier("kxw_btn_change", "id", getPackageName()));
		kxw_tvLoading = (TextView) findViewById(getResources().getIdentifier("kxw_tv_loading", "id", getPackageName()));
		kxw_progressBar = (ProgressBar) findViewById(getResources().getIdentifier("kxw_progress_bar", "id", getPackageName()));
	}
}
