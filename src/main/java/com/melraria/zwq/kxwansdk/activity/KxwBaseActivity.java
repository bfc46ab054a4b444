/*
 * Base class for the kxwan screens, with shared helpers that work through several
 * SharedPreferences files: loginInfo (gid, api_key, secret_key), uidInfo, sign (the device id
 * under "address"), loginName, judgeInfo and userList. baseParams builds a request, sign signs it
 * over a chosen list of keys, and sendPOSTRequest sends it, turning any failure into an empty map
 * that callers treat as rejection. loginSucceed writes a successful login into those files and
 * announces it with an ordered broadcast. Requests run on worker threads, so user feedback from
 * them goes through toastOnUi.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.melraria.zwq.kxwansdk.utils.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * kxwan 各界面的基类：签名、设备信息、网络请求和本地帐号列表。
 */
public class KxwBaseActivity extends Activity {
	/**
	 * Used both as the preferences file name and as the key inside it; the stored value is a JSON
	 * array of accounts.
	 */
	private static final String USERLIST = "userList";

	/** 小写十六进制的md5 */
	public static String md5(String text) {
		try {
			// For example, "abc" hashes to 900150983cd24fb0d6963f7d28e17f72.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask maps each byte into 0–255, so -1 prints as "ff"; each byte gives two
				// digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Wrapped in an unchecked exception, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}

	/** sign = md5(md5(各字段值依次相连) + secret_key)，secret_key 取自 loginInfo */
	public static String sign(Context context, Map<String, String> params, String... keys) {
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// Values are joined with no separator, in the order of keys: uid "7" and gid "3" give
			// "73". A missing key adds "null".
			sb.append(params.get(key));
		}
		// If NotificationStarterActivity has not stored secret_key, this is null and the text
		// "null" is hashed with the digest.
		String secret_key = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE).getString("secret_key", null);
		return md5(md5(sb.toString()) + secret_key);
	}

	/** 每个请求都带的参数：gid、api_key、设备标识num 和 a */
	public static Map<String, String> baseParams(Context context) {
		SharedPreferences loginInfo = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		Map<String, String> params = new HashMap<String, String>();
		// uid defaults to "", and callers that do not sign it remove it. num is the device id
		// stored under sign/address, and gid and api_key are null until they are stored.
		params.put("uid", context.getSharedPreferences("uidInfo", Context.MODE_PRIVATE).getString("uid", ""));
		params.put("num", context.getSharedPreferences("sign", Context.MODE_PRIVATE).getString("address", ""));
		params.put("gid", loginInfo.getString("gid", null));
		params.put("api_key", loginInfo.getString("api_key", null));
		params.put("a", "1");
		return params;
	}

	/** 按屏幕方向加载 name_land 或 name_port 布局 */
	protected void setLayout(String name) {
		// In portrait, "activity_kxw_login" loads activity_kxw_login_port; any orientation other
		// than landscape uses _port.
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		setContentView(getResources().getIdentifier(name + (land ? "_land" : "_port"), "layout", getPackageName()));
	}

	protected <T extends View> T view(String id) {
		// Ids are resolved by name at run time, and the result is cast to whatever type the caller
		// assigns.
		return findViewById(getResources().getIdentifier(id, "id", getPackageName()));
	}

	/** 在界面线程提示，供联网线程使用 */
	protected void toastOnUi(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(msg);
			}
		});
	}

	public String getPhoneId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getSimNumber() {
		try {
			// Reading the SIM serial needs phone-state permission; a SecurityException or a null
			// serial both give "".
			String sim = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
			return sim == null ? "" : sim;
		} catch (SecurityException e) {
			return "";
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each of these five methods only forwards to sendPOSTRequest with the same arguments.
	 */
	public Map<String, String> sendPOSTRequestForKey2(String path, Map<String, String> params, String encoding) {
		return sendPOSTRequest(path, params, encoding);
	}

	public Map<String, String> sendPOSTRequestForCode(String path, Map<String, String> params, String encoding) {
		return sendPOSTRequest(path, params, encoding);
	}

	public Map<String, String> sendPOSTRequestForCodeToken(String path, Map<String, String> params, String encoding) {
		return sendPOSTRequest(path, params, encoding);
	}

	public Map<String, String> sendPOSTRequestForCodeKey(String path, Map<String, String> params, String encoding) {
		return sendPOSTRequest(path, params, encoding);
	}

	public Map<String, String> sendDistributionToken(String path, Map<String, String> params, String encoding) {
		return sendPOSTRequest(path, params, encoding);
	}

	/**
	 * 以表单方式POST参数；服务器返回 code 为 1 时把 data 中的字段作为结果，否则返回空Map。
	 */
	public static Map<String, String> sendPOSTRequest(String path, Map<String, String> params, String encoding) {
		Map<String, String> result = new HashMap<String, String>();
		try {
			StringBuilder body = new StringBuilder();
			// The order follows HashMap iteration, not insertion. Keys are written raw and values
			// URL-encoded, with null sent as "null": for example, a=1&gid=3.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), encoding));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			// A connect timeout of 5 s and a read timeout of 10 s; a timeout lands in the catch
			// and yields an empty map.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(encoding));
			out.close();
			// Any status other than 200 returns the empty map without reading the body.
			if (conn.getResponseCode() != 200) {
				return result;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The reply is decoded with the same encoding used for the request.
			JSONObject json = new JSONObject(bytes.toString(encoding));
			JSONObject data = json.optJSONObject("data");
			// Only code 1 with an object under data fills the map, and every value is flattened by
			// optString: {"code":1,"data":{"uid":5}} gives {"uid":"5"}. Code 1 with an empty data
			// object also returns an empty map, which callers cannot tell apart from failure.
			if (json.optInt("code") == 1 && data != null) {
				for (Iterator<String> keys = data.keys(); keys.hasNext();) {
					String key = keys.next();
					result.put(key, data.optString(key));
				}
			}
		} catch (Exception e) {
			// Every exception is printed and swallowed, and the caller gets the map as built so
			// far.
			e.printStackTrace();
		}
		return result;
	}

	public List<UserInfo> getUserList(Context context) {
		List<UserInfo> list = new ArrayList<UserInfo>();
		// The "[]" default gives an empty list on first use. If an entry is not an object, the
		// list keeps the entries read before it.
		String saved = context.getSharedPreferences(USERLIST, Context.MODE_PRIVATE).getString(USERLIST, "[]");
		try {
			JSONArray array = new JSONArray(saved);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				UserInfo user = new UserInfo();
				user.setGid(obj.optString("gid"));
				user.setLoginName(obj.optString("loginName"));
				user.setUid(obj.optString("uid"));
				user.setKey(obj.optString("key"));
				list.add(user);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/** 同一帐号同一游戏只保存一条，新的替换旧的 */
	public void addUser(Context context, UserInfo userInfo) {
		JSONArray array = new JSONArray();
		try {
			for (UserInfo user : getUserList(context)) {
				// An entry counts as the same account only when both loginName and gid match, so
				// one login name can hold one entry per game.
				if (!(user.getLoginName().equals(userInfo.getLoginName()) && user.getGid().equals(userInfo.getGid()))) {
					array.put(toJson(user));
				}
			}
			// The new account is appended last, so the list runs from oldest to most recent login.
			array.put(toJson(userInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// commit writes synchronously before returning.
		context.getSharedPreferences(USERLIST, Context.MODE_PRIVATE).edit().putString(USERLIST, array.toString()).commit();
	}

	private static JSONObject toJson(UserInfo user) throws Exception {
		return new JSONObject().put("gid", user.getGid()).put("loginName", user.getLoginName())
				.put("uid", user.getUid()).put("key", user.getKey());
	}

	/** 登录成功：保存帐号信息，发送登录广播并关闭页面 */
	protected void loginSucceed(Map<String, String> responseParams, String gid, String imei, String type) {
		//将登录的用户名存入SharedPreferences
		String loginName = responseParams.get("loginName");
		// Saves loginName, which NotificationStarterActivity checks together with judge when it
		// chooses auto login.
		SharedPreferences loginNamePreferences = getSharedPreferences("loginName", Context.MODE_PRIVATE);
		Editor editor = loginNamePreferences.edit();
		editor.putString("loginName", loginName);
		editor.commit();

		//将uid数据存入sharepreferences
		String uid = responseParams.get("uid");
		// baseParams reads this uid for later requests.
		SharedPreferences prefs = getSharedPreferences("uidInfo",Context.MODE_PRIVATE);
		Editor uidEditor = prefs.edit();
		uidEditor.putString("uid", uid);
		uidEditor.commit();

		//保存用户信息
		String key = responseParams.get("key");
		UserInfo userInfo = new UserInfo();
		userInfo.setGid(gid);
		userInfo.setLoginName(loginName);
		userInfo.setUid(uid);
		userInfo.setKey(key);
		addUser(this, userInfo);

		//更改判断信息
		SharedPreferences judgeInfoPreferences = getSharedPreferences("judgeInfo", Context.MODE_PRIVATE);
		Editor editor2 = judgeInfoPreferences.edit();
		// Writes "2" under judge; NotificationStarterActivity treats this as the auto-login mark,
		// and loginOut removes it.
		editor2.putString("judge", "2");
		editor2.commit();	

		// Formats the login time in the device's local time zone, for example 2000-01-31 13:05:00.
		SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String logintime = sdf.format(curDate);

		String scode = responseParams.get("scode");
		// Restricted to this app's package and sent as an ordered broadcast with action "zwq".
		Intent intent = new Intent("zwq");
		intent.setPackage(getPackageName());
		intent.putExtra("uid", "");//登录成功后uid为空
		intent.putExtra("scode", scode );
		intent.putExtra("server", responseParams.get("server"));
		// Fields are joined by "???" after a leading "0":
		// 0???scode???loginName???time???imei???type.
		intent.putExtra("sdk", "0???"+scode+"???"+loginName+"???"+logintime+"???"+imei+"???"+type);
		sendOrderedBroadcast(intent, null);
		finish();
	}
}
