/*
 * Produces a distribution URL that carries a server token for the current user. It reuses a cached
 * token when that token belongs to the same gid and uid and has not expired, and otherwise fetches
 * a new one. judge reads gid and uid from the "loginInfo" and "uidInfo" preferences and compares
 * them with the cache in "distributionToken". A valid cached token goes straight to dcb.onSuccess
 * on the caller's thread; every other case starts a worker thread. The worker signs a request,
 * posts it with sendDistributionToken, and on a non-empty response saves uid, gid, token and
 * timeOut before calling onSuccess; an empty response calls onError instead.
 */
package com.melraria.zwq.kxwansdk.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Looper;

import com.melraria.zwq.kxwansdk.utils.OnDistributionCallBack;
import com.melraria.zwq.kxwansdk.utils.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KxwDistributionSystemActivity extends KxwBaseActivity{
	private SharedPreferences loginNamePreferences;
	private SharedPreferences loginInfoPreferences;
	private SharedPreferences uidInfoPreferences;
	private SharedPreferences phoneInfoPreferences;
	private SharedPreferences tokenPreferences;
	private Map<String,String> loginMap;
	private Map<String,String> loginInfoMap;
	private Map<String,String> uidMap;
	private Map<String,String> uidInfoMap;
	private Map<String,String> phoneInfoMap;
	private Map<String,String> tokenMap;
	private UserInfo userInfo = new UserInfo();
	
	private static final String LOGININFO = "loginInfo";
	private static final String LOGINNAME = "loginName";
	private static final String UIDINFO = "uidInfo";
	private static final String PHONEINFORMATION = "phoneInformation";
	private static final String DISTRIBUTIONTOKEN = "distributionToken";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These fields are assigned again inside judge from its context argument, so judge does
		// not depend on onCreate having run.
		loginNamePreferences = getSharedPreferences(LOGINNAME, Context.MODE_PRIVATE);
		loginInfoPreferences = getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
		uidInfoPreferences = getSharedPreferences(UIDINFO, Context.MODE_PRIVATE);
		phoneInfoPreferences = getSharedPreferences(PHONEINFORMATION, Context.MODE_PRIVATE);
		tokenPreferences = getSharedPreferences(DISTRIBUTIONTOKEN, Context.MODE_PRIVATE);	
	}
	
	/**
	 * Entry point for callers. The result always arrives through dcb, never as a return value, and
	 * when a fetch is needed the callback runs on a new thread rather than the calling one.
	 */
	public void judge(final Context context,final OnDistributionCallBack dcb){
		loginInfoPreferences = context.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
		loginMap = new HashMap<String,String>();
		loginMap = (Map<String, String>) loginInfoPreferences.getAll();
		final String gid = loginMap.get("gid");
		
		uidInfoPreferences = context.getSharedPreferences(UIDINFO, Context.MODE_PRIVATE);
		uidInfoMap = new HashMap<String,String>();
		uidInfoMap = (Map<String, String>) uidInfoPreferences.getAll();
		final String uid = uidInfoMap.get("uid");
		
		tokenMap = new HashMap<String, String>();
		tokenPreferences = context.getSharedPreferences(DISTRIBUTIONTOKEN, Context.MODE_PRIVATE);
		tokenMap = (Map<String, String>) tokenPreferences.getAll();
		
		// Three cases follow: a cached token for this gid and uid (checked for expiry), a cached
		// token for a different gid or uid, and no cache at all. All but the unexpired case run
		// the same fetch-and-store sequence.
		if(!tokenMap.isEmpty()){
			String gidToken = tokenMap.get("gid");
			String uidToken = tokenMap.get("uid");
			// Both stored values must match the current ones; a token saved for another user or
			// game is never reused and is overwritten by the next fetch.
			if(gidToken.equals(gid) && uidToken.equals(uid)){
				//本地保存的timeOut以秒为单位，补齐为毫秒
				String timeOut = tokenMap.get("timeOut") + "000";
				String token = tokenMap.get("token");
				
				long time = Long.parseLong(timeOut);
				long sTime = System.currentTimeMillis();
				// The token counts as expired only when the current time is strictly later; at
				// exactly the stored instant it is still reused.
				if(sTime>time){
					// The fetch reads api_key and secret_key from loginInfo, and imei, phone_sim
					// and phone_id from the phoneInformation preferences, not from the device.
					SharedPreferences loginInfoPreferences = context.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
					loginInfoMap = new HashMap<String,String>();
					loginInfoMap = (Map<String, String>) loginInfoPreferences.getAll();
					final String api_key = loginInfoMap.get("api_key");
					final String secret_key = loginInfoMap.get("secret_key");
					
					SharedPreferences uidInfoPreferences = context.getSharedPreferences(UIDINFO, Context.MODE_PRIVATE);
					uidMap = new HashMap<String,String>();
					uidMap = (Map<String, String>) uidInfoPreferences.getAll();
							
					SharedPreferences phoneInfoPreferences = context.getSharedPreferences(PHONEINFORMATION, Context.MODE_PRIVATE);
					phoneInfoMap = new HashMap<String,String>();
					phoneInfoMap = (Map<String, String>) phoneInfoPreferences.getAll();
					final String imei = phoneInfoMap.get("imei");
					final String phone_sim = phoneInfoMap.get("phone_sim");
					final String phone_id = phoneInfoMap.get("phone_id");
					
					// The network request runs on its own thread, so onSuccess and onError below
					// are called on that thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							SharedPreferences loginNamePreferences = context.getSharedPreferences(LOGINNAME, Context.MODE_PRIVATE);
							loginMap = new HashMap<String,String>();
							loginMap = (Map<String, String>) loginNamePreferences.getAll();
							String loginName = loginMap.get("loginName");
							
							List<UserInfo> userlist = new ArrayList<UserInfo>();
							userlist = getUserList(context);
							String key = "";
							// The key comes from the last entry matching both loginName and gid.
							// There is no name-only fallback, so key stays "" when no entry has
							// this gid.
							for(UserInfo user : userlist){
								if(user.getLoginName().equals(loginName) && user.getGid().equals(gid)){
									key = user.getKey();
								}
							}
							Map<String, String> requestParams = new HashMap<String, String>();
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
							requestParams.put("phone_sim", phone_sim);
							requestParams.put("phone_id", phone_id);

							requestParams.put("a", "1");

							Map<String, String> responseParams = new HashMap<String, String>();
							// An empty response map is treated as failure; token and timeOut are
							// read only from a non-empty one.
							responseParams = sendDistributionToken("https://api.game-platform.example/api/autoLogin",requestParams,"UTF-8");
							//获取成功则保存token并回调分销地址，失败则回调错误信息
							if(!responseParams.isEmpty()){
								String token = responseParams.get("token");
								String timeOut = responseParams.get("timeOut");
								
								// commit writes synchronously before onSuccess, so a judge call
								// made from the callback already sees the new token. The stored
								// uid and gid are the ones used for this request, so the next
								// comparison matches.
								tokenPreferences = context.getSharedPreferences(DISTRIBUTIONTOKEN,Context.MODE_PRIVATE);
								Editor editor = tokenPreferences.edit();
								editor.putString("uid", uid);
								editor.putString("gid", gid);
								editor.putString("token", token);
								editor.putString("timeOut", timeOut);
								editor.commit();
								
								// The token is appended to the query string as received, with no
								// encoding.
								dcb.onSuccess("https://api.game-platform.example/api/dis/?token=" + token);
							}else{
								// The worker has no Looper of its own, so prepare gives it one for
								// onError. quitSafely before loop lets loop handle the messages
								// already due and then return, so the thread can end.
								Looper.prepare();
								dcb.onError("获取登录token失败，请重试！");
								finish();
								Looper.myLooper().quitSafely();
								Looper.loop();
							}
						}
					}).start();		

				}else{
					// The cached token is still valid, so the callback runs synchronously without
					// a request.
					dcb.onSuccess("https://api.game-platform.example/api/dis/?token=" + token);
				}
			}else{
				// The cache belongs to another gid or uid. The token fetched below replaces it,
				// since the same preference keys are overwritten.
				SharedPreferences loginInfoPreferences = context.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
				loginInfoMap = new HashMap<String,String>();
				loginInfoMap = (Map<String, String>) loginInfoPreferences.getAll();
				final String api_key = loginInfoMap.get("api_key");
				final String secret_key = loginInfoMap.get("secret_key");
				
				SharedPreferences uidInfoPreferences = context.getSharedPreferences(UIDINFO, Context.MODE_PRIVATE);
				uidMap = new HashMap<String,String>();
				uidMap = (Map<String, String>) uidInfoPreferences.getAll();
						
				SharedPreferences phoneInfoPreferences = context.getSharedPreferences(PHONEINFORMATION, Context.MODE_PRIVATE);
				phoneInfoMap = new HashMap<String,String>();
				phoneInfoMap = (Map<String, String>) phoneInfoPreferences.getAll();
				final String imei = phoneInfoMap.get("imei");
				final String phone_sim = phoneInfoMap.get("phone_sim");
				final String phone_id = phoneInfoMap.get("phone_id");
				
				// Same worker sequence as the expired-token branch: find key, sign, post, then
				// store and call back.
				new Thread(new Runnable() {
					@Override
					public void run() {
						SharedPreferences loginNamePreferences = context.getSharedPreferences(LOGINNAME, Context.MODE_PRIVATE);
						loginMap = new HashMap<String,String>();
						loginMap = (Map<String, String>) loginNamePreferences.getAll();
						String loginName = loginMap.get("loginName");
						
						List<UserInfo> userlist = new ArrayList<UserInfo>();
						userlist = getUserList(context);
						String key = "";
						// Same rule as the earlier lookup: the last full match on name and gid
						// wins, otherwise key is "".
						for(UserInfo user : userlist){
							if(user.getLoginName().equals(loginName) && user.getGid().equals(gid)){
								key = user.getKey();
							}
						}
						Map<String, String> requestParams = new HashMap<String, String>();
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
						requestParams.put("phone_sim", phone_sim);
						requestParams.put("phone_id", phone_id);

						requestParams.put("a", "1");

						Map<String, String> responseParams = new HashMap<String, String>();
						responseParams = sendDistributionToken("https://api.game-platform.example/api/autoLogin",requestParams,"UTF-8");
						//获取成功则保存token并回调分销地址，失败则回调错误信息
						if(!responseParams.isEmpty()){
							String token = responseParams.get("token");
							String timeOut = responseParams.get("timeOut");
							
							// Saving uid and gid with the token is what lets the comparison in
							// judge accept this cache next time.
							tokenPreferences = context.getSharedPreferences(DISTRIBUTIONTOKEN,Context.MODE_PRIVATE);
							Editor editor = tokenPreferences.edit();
							editor.putString("uid", uid);
							editor.putString("gid", gid);
							editor.putString("token", token);
							editor.putString("timeOut", timeOut);
							editor.commit();
							
							dcb.onSuccess("https://api.game-platform.example/api/dis/?token=" + token);
						}else{
							// Same Looper handling as the expired-token branch, so onError can run
							// on this worker thread.
							Looper.prepare();
							dcb.onError("获取登录token失败，请重试！");
							finish();
							Looper.myLooper().quitSafely();
							Looper.loop();
						}
					}
				}).start();		
			}
		}else{
			// Nothing is cached yet, for example on first use or after the distributionToken
			// preferences were cleared, so a token is always fetched.
			SharedPreferences loginInfoPreferences = context.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
			loginInfoMap = new HashMap<String,String>();
			loginInfoMap = (Map<String, String>) loginInfoPreferences.getAll();
			final String api_key = loginInfoMap.get("api_key");
			final String secret_key = loginInfoMap.get("secret_key");
			
			SharedPreferences uidInfoPreferences = context.getSharedPreferences(UIDINFO, Context.MODE_PRIVATE);
			uidMap = new HashMap<String,String>();
			uidMap = (Map<String, String>) uidInfoPreferences.getAll();
					
			SharedPreferences phoneInfoPreferences = context.getSharedPreferences(PHONEINFORMATION, Context.MODE_PRIVATE);
			phoneInfoMap = new HashMap<String,String>();
			phoneInfoMap = (Map<String, String>) phoneInfoPreferences.getAll();
			final String imei = phoneInfoMap.get("imei");
			final String phone_sim = phoneInfoMap.get("phone_sim");
			final String phone_id = phoneInfoMap.get("phone_id");
			
			// Identical worker to the other two fetch branches; on success it creates the cache
			// the first branch checks.
			new Thread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences loginNamePreferences = context.getSharedPreferences(LOGINNAME, Context.MODE_PRIVATE);
					loginMap = new HashMap<String,String>();
					loginMap = (Map<String, String>) loginNamePreferences.getAll();
					String loginName = loginMap.get("loginName");
					
					List<UserInfo> userlist = new ArrayList<UserInfo>();
					userlist = getUserList(context);
					String key = "";
					for(UserInfo user : userlist){
						if(user.getLoginName().equals(loginName) && user.getGid().equals(gid)){
							key = user.getKey();
						}
					}
					Map<String, String> requestParams = new HashMap<String, String>();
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
					requestParams.put("phone_sim", phone_sim);
					requestParams.put("phone_id", phone_id);

					requestParams.put("a", "1");

					Map<String, String> responseParams = new HashMap<String, String>();
					responseParams = sendDistributionToken("https://api.game-platform.example/api/autoLogin",requestParams,"UTF-8");
					//获取成功则保存token并回调分销地址，失败则回调错误信息
					if(!responseParams.isEmpty()){
						String token = responseParams.get("token");
						String timeOut = responseParams.get("timeOut");
						
						// This is the first write of the token cache when none existed.
						tokenPreferences = context.getSharedPreferences(DISTRIBUTIONTOKEN,Context.MODE_PRIVATE);
						Editor editor = tokenPreferences.edit();
						editor.putString("uid", uid);
						editor.putString("gid", gid);
						editor.putString("token", token);
						editor.putString("timeOut", timeOut);
						editor.commit();
						
						dcb.onSuccess("https://api.game-platform.example/api/dis/?token=" + token);
					}else{
						// On failure nothing is cached, so the next judge call tries the fetch
						// again.
						Looper.prepare();
						dcb.onError("获取登录token失败，请重试！");
						finish();
						Looper.myLooper().quitSafely();
						Looper.loop();
					}
				}
			}).start();		
		}
					
	}	

}
