/*
 * Connects an Android game activity to the YFSDK channel SDK: it forwards activity lifecycle
 * events to the SDK and turns SDK callbacks into calls on BaseZenvovoGameSdkProxy. applicationInit
 * stores the activity and queues doInit on the UI thread. doInit registers one YFListener that
 * reports init, login, account switch, payment, logout and exit results, then sets isInit.
 * onCreate, onStart and onResume reach the SDK only after isInit is set; the other lifecycle
 * methods forward every time. Role data read from ZenvovoDataManagerImpl.container is uploaded
 * with data type 4 on destroy and data type 5 after a successful payment.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.syrovia.yfsdk.LoginResult;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFSDK;

public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {
	private String TAG = getClass().getSimpleName();
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static ZenvovoActivityStubImpl instance;
	/**
	 * The activity from the latest applicationInit call. onNewIntent, onRequestPermissionsResult
	 * and both upload helpers use it, so applicationInit must run before them.
	 */
	private Activity mContext;
	/**
	 * Set right after YFSDK init is called, not when initCallback fires. It decides whether
	 * onCreate, onStart and onResume reach the SDK.
	 */
	private boolean isInit;

	public static ZenvovoActivityStubImpl getInstance() {
		// The outer check skips locking once the instance exists. The inner check stops two
		// threads that both passed the outer check from creating two instances.
		if (instance == null) {
			synchronized (ZenvovoActivityStubImpl.class) {
				if (instance == null) {
					instance = new ZenvovoActivityStubImpl();
				}
			}
		}
		return instance;
	}

	public void applicationInit(final Activity act,
			final IZenvovoInitCallBack initCallBack,
			final IZenvovoSessionCallBack sessionCallBack,
			final IZenvovoPayCallBack payCallBack) {
		Log.e(TAG, "****invoke--applicationInit");
		mContext = act;
		// Init runs later on the UI thread, so applicationInit returns before isInit is set.
		// Lifecycle calls made right after it may still be skipped.
		act.runOnUiThread(new Runnable() {

			public void run() {
				doInit(act, initCallBack);
			}
		});
	}

	private void doInit(final Activity act, final IZenvovoInitCallBack initCallBack) {
		YFSDK.getInstance(act).init(act, new YFListener() {
			@Override
			public void switchAccout(LoginResult result) {
				Log.e(TAG, "****switchAccout");
				String player_id = result.getUid();
				String player_token = result.getToken();
				String channel_id = result.getChannelId();
				// The channel id and token are joined with ":::", e.g. channel "7" and token "abc"
				// give "7:::abc". The same format is used in YFLoginCallback.
				String Token = channel_id + ":::" + player_token;
				Log.e(TAG, "****token received");
				// The uid is passed as both player ids. This call uses the overload with a
				// trailing true, while a normal login uses the shorter overload.
				BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act,
						player_id, player_id, Token, BaseZenvovoGameSdkProxy
								.getInstance().GetSessionCallBack(), true);
			}

			@Override
			public void payCallback(int code, String message) {
				// Only code 200 counts as success; any other code goes to BasePayFailure with the
				// SDK message.
				if (code == 200) {
					Log.e(TAG, "****pay successed,message:" + message);
					// Order details are read from ZenvovoChargerImpl's current pay params, so they
					// must still hold the purchase that triggered this callback.
					String cpOrder = ZenvovoChargerImpl.getInstance()
							.GetPayParams().getmOrderId();
					String extrasParams = ZenvovoChargerImpl.getInstance()
							.GetPayParams().getmExtrasParams();
					// The SDK order id comes from the "ORDER_STRING" entry of the pay params
					// bundle, so that bundle must be set when the purchase starts.
					String sdkOrder = ZenvovoChargerImpl.getInstance()
							.GetPayParams().getmBundle()
							.getString("ORDER_STRING");
					BaseZenvovoGameSdkProxy.getInstance()
							.GetZenvovoPayCallBack()
							.onSuccess(cpOrder, sdkOrder, extrasParams);
					// The game's pay callback is notified first, then the purchase role data is
					// uploaded.
					purchaseEvent(act);
				} else {
					Log.e(TAG, "----pay failed,message:" + message);
					BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(act,
							message,
							BaseZenvovoGameSdkProxy.getInstance()
									.GetZenvovoPayCallBack());
				}
			}

			@Override
			public void logoutCallback() {
				Log.e(TAG, "****logout successed");
				BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(
						BaseZenvovoGameSdkProxy.getInstance()
								.GetSessionCallBack());
			}

			@Override
			public void initCallback(String message) {
				// Init is reported as successful whatever the message says; this listener has no
				// init-failure path.
				Log.e(TAG, "****init message:" + message);
				BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(act,
						initCallBack);
			}

			@Override
			public void gameDataUploadCallback(int code, String message) {
				// The upload result is only logged; nothing is passed back to the game.
				if (code == 200) {
					Log.e(TAG, "****data upload successed,message:" + message);
				} else {
					Log.e(TAG, "----data upload failed,message:" + message);
				}
			}

			@Override
			public void exitGameCallback() {
				Log.e(TAG, "****exit game");
				// An exit callback must be registered on BaseZenvovoGameSdkProxy before the SDK
				// fires this.
				BaseZenvovoGameSdkProxy.getInstance().getExitCallBack()
						.onChannelExit();
			}

			@Override
			public void YFLoginCallback(LoginResult result, int loginCode,
					String message) {
				if (loginCode == 200) {
					Log.e(TAG, "****login successed,message:" + message);
					// The float view and notice are shown only after a successful login, before
					// the game is told.
					YFSDK.getInstance(act).showFloatView(act, true);
					YFSDK.getInstance(act).showNotice(act);
					String player_id = result.getUid();
					String player_token = result.getToken();
					String channel_id = result.getChannelId();
					String Token = channel_id + ":::" + player_token;
					Log.e(TAG, "****token received");
					BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act,
							player_id, player_id, Token,
							BaseZenvovoGameSdkProxy.getInstance()
									.GetSessionCallBack());
				} else {
					Log.e(TAG, "----login failed,message:" + message);
					BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(act,
							message,
							BaseZenvovoGameSdkProxy.getInstance()
									.GetSessionCallBack());
				}
			}
		});
		isInit = true;
	}

	/**
	 * Returns null for any function name and arguments.
	 */
	public Object callFunction(Activity act, String functionName,
			Object... args) {
		return null;
	}

	/** 在 activity的 onActivityResult()回调方法中调用此方法 */
	public void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
		Log.e(TAG, "****invoke--onActivityResult");
		YFSDK.getInstance(act).onActivityResult(requestCode, resultCode, data);
	}

	/** 在 activity的 onConfigurationChanged()回调方法中调用此方法 */
	public void onConfigurationChanged(Activity act, Configuration newConfig) {
		YFSDK.getInstance(act).onConfigurationChanged(newConfig);
	}

	/** 在 activity的 onCreate()回调方法中调用此方法 */
	public void onCreate(Activity act) {
		Log.e(TAG, "****invoke--onCreate");
		if (isInit) {
			Log.e(TAG, "****is init onCreate");
			// The SDK's onCreate gets a null bundle, not any saved state.
			YFSDK.getInstance(act).onCreate(null);
		}
	}

	/** 在 activity的 onDestroy()回调方法中调用此方法 */
	public void onDestroy(Activity act) {
		Log.e(TAG, "****invoke--onDestroy");
		YFSDK.getInstance(act).onDestroy();
		// The SDK's onDestroy runs first; after it, the exit role data is uploaded through
		// mContext.
		exitGameEvent();
	}

	/*
	 * 在 activity的 onNewIntent()回调方法中调用此方法
	 */
	public void onNewIntent(Intent newIntent) {
		// Takes no activity parameter, so it uses the activity stored by applicationInit.
		YFSDK.getInstance(mContext).onNewIntent(newIntent);
	}

	/** 在 activity的 onPause()回调方法中调用此方法 */
	public void onPause(Activity act) {
		YFSDK.getInstance(act).onPause();
	}

	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		Log.e(TAG, "****invoke--onRequestPermissionsResult");
		// Like onNewIntent, this relies on mContext being set by applicationInit.
		YFSDK.getInstance(mContext).onRequestPermissionsResult(requestCode,
				permissions, grantResults);
	}

	/*
	 * 在 activity的 onRestart()回调方法中调用此方法
	 */
	public void onRestart(Activity act) {
		YFSDK.getInstance(act).onRestart();
	}

	/** 在 activity的 onResume()回调方法中调用此方法 */
	public void onResume(Activity act) {
		Log.e(TAG, "****invoke--onResume");
		if (isInit) {
			YFSDK.getInstance(act).onResume();
		}
	}

	/*
	 * 在 activity的 onSaveInstanceState(Bundle outState)回调方法中调用此方法
	 */
	public void onSaveInstanceState(Bundle outState) {
	}

	/*
	 * 在 activity的 onStart()回调方法中调用此方法
	 */
	public void onStart(Activity act) {
		Log.e(TAG, "****invoke--onStart");
		if (isInit) {
			YFSDK.getInstance(act).onStart();
		}
	}

	/** 在 activity的 onStop()回调方法中调用此方法 */
	public void onStop(Activity act) {
		YFSDK.getInstance(act).onStop();
	}

	private void exitGameEvent() {
		Log.e(TAG, "****invoke--exitGameEvent");
		try {
			// Any exception while reading the container or uploading is caught and printed, so
			// onDestroy still completes.
			ParamsContainer params = ZenvovoDataManagerImpl.container;
			String serverID = params.getString("serverno");
			Log.i(TAG, "serverno " + serverID);
			String serverName = params.getString("server_name");
			Log.i(TAG, "server_name " + serverName);
			String roleID = params.getString("role_id");
			Log.i(TAG, "role_id " + roleID);
			String roleName = params.getString("role_name");
			Log.i(TAG, "role_name " + roleName);
			String roleLevel = params.getString("role_level");

			RoleParams roleParams = new RoleParams();
			roleParams.setRoleid(roleID);
			roleParams.setRoleName(roleName); // 设置玩家角色名称。
			roleParams.setServerId(serverID); // 设置玩家所选择的服务器ID。
			roleParams.setServerName(serverName); // 设置玩家所选择的服务器名称。
			roleParams.setRoleLevel(roleLevel); // 设置玩家角色等级。
			// 4 is the data type this class uses for the exit upload; purchaseEvent uses 5.
			roleParams.setDataType(4);
			// mContext is passed as the activity, and 0 is the second argument for both uploads.
			YFSDK.getInstance(mContext).gameDataUpload(mContext,
					0, roleParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void purchaseEvent(Activity act) {
		Log.e(TAG, "****invoke--purchaseEvent");
		try {
			// Reads the same five role fields as exitGameEvent. It differs in using data type 5
			// and passing act as the upload's activity, while mContext still selects the SDK
			// instance.
			ParamsContainer params = ZenvovoDataManagerImpl.container;
			String serverID = params.getString("serverno");
			Log.i(TAG, "serverno " + serverID);
			String serverName = params.getString("server_name");
			Log.i(TAG, "server_name " + serverName);
			String roleID = params.getString("role_id");
			Log.i(TAG, "role_id " + roleID);
			String roleName = params.getString("role_name");
			Log.i(TAG, "role_name " + roleName);
			String roleLevel = params.getString("role_level");

			RoleParams roleParams = new RoleParams();
			roleParams.setRoleid(roleID);
			roleParams.setRoleName(roleName); // 设置玩家角色名称。
			roleParams.setServerId(serverID); // 设置玩家所选择的服务器ID。
			roleParams.setServerName(serverName); // 设置玩家所选择的服务器名称。
			roleParams.setRoleLevel(roleLevel); // 设置玩家角色等级。
			roleParams.setDataType(5);
			YFSDK.getInstance(mContext).gameDataUpload(act, 0,
					roleParams);

		} catch (Exception e) {
			// A failed purchase upload is only printed, so the pay success already sent to the
			// game stands.
			e.printStackTrace();
		}
	}
}
