/*
 * Handles the reply to the platform's init request by storing the raw text on the shared platform
 * object, parsing it as a JSON object and copying its log, pay and auth addresses into
 * platform.urls. Init counts as succeeded only when auth and pay are non-empty. In that case the
 * platform-level init callback (when set) and then the caller's callback both get onInitSuccess.
 * Every other outcome follows the failure routing described on the class.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.report.ErrorReporter;
import com.zenvovo.platform.android.http.ZenvovoResponseCallback;
import com.zenvovo.platform.android.http.volley.VolleyError;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Every path that sees pendingLogin set ends the pending login first. Failure paths then also
 * report loginFailure; without a pending login they report onInitFailure.
 */
final class InitResponseCallback implements ZenvovoResponseCallback {

	final ZenvovoPlatformInterface platform;
	private final IZenvovoInitCallBack callback;
	private final Activity activity;

	InitResponseCallback(ZenvovoPlatformInterface platform, IZenvovoInitCallBack callback, Activity activity) {
		this.platform = platform;
		this.callback = callback;
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(String error) {
		Log.i(platform.TAG, "init error : " + error);
		if (platform.pendingLogin) {
			ZenvovoPlatformInterface.endPendingLogin(platform);
			platform.loginCallBack.onLoginFailed(platform.loginFailure);
		} else {
			callback.onInitFailure(error);
		}
	}

	@Override
	public final void onResponse(String response) {

		Log.i(platform.TAG, "init data = " + response);
		// Stored before the null check, so a null reply leaves platform.initResponse null rather
		// than keeping an earlier reply.
		platform.initResponse = response;

		if (platform.initResponse == null) {
			Log.i(platform.TAG, "init fail : eve is null");

			if (platform.pendingLogin) {
				ZenvovoPlatformInterface.endPendingLogin(platform);
				platform.loginCallBack.onLoginFailed(platform.loginFailure);
			} else {
				callback.onInitFailure("init fail : eve is null");
			}
		} else {
			// 将字符串转换成json对象
			JSONTokener jsonParser = new JSONTokener(platform.initResponse);

			try {
				// If the top-level value is not an object, such as an array, this cast throws
				// ClassCastException, and the catch below turns it into an init failure.
				JSONObject initJson = (JSONObject) jsonParser.nextValue();// 将json字符串转换成json对象
				// optString gives an empty string when log is missing, but getString throws
				// JSONException when pay or auth is missing, which sends control to the catch.
				platform.urls.logUrl = initJson.optString("log");
				platform.urls.payUrl = initJson.getString("pay");
				platform.urls.authUrl = initJson.getString("auth");
				// Example: pay "p/" with gameId 7 gives "p/callback/process/fgi/7", because the
				// pay value is joined as is with no separator added.
				platform.urls.payCallbackUrl = initJson.getString("pay") + "callback/process/fgi/"
						+ platform.gameId;

				// The URL fields above are already written when this check fails, so platform.urls
				// keeps the partial values from this reply.
				if (platform.urls.authUrl.isEmpty() || platform.urls.payUrl.isEmpty()) {
					Log.i(platform.TAG,
							"init fail : auth|pay url is null");
					if (platform.pendingLogin) {
						ZenvovoPlatformInterface.endPendingLogin(platform);
						platform.loginCallBack.onLoginFailed(platform.loginFailure);
					} else {
						callback.onInitFailure("init fail : auth|pay url is null");
					}
					return;
				}

				ZenvovoPlatformInterface.markInitSucceeded();
				Log.i(platform.TAG, "初始化成功!!!"
						+ platform.initResponse);

				// On success the pending login is ended without calling loginCallBack, unlike on
				// the failure paths.
				if (platform.pendingLogin) {
					ZenvovoPlatformInterface.endPendingLogin(platform);
				}
				if (platform.initCallBack != null) {
					platform.initCallBack.onInitSuccess();
				}
				callback.onInitSuccess();
			} catch (Exception e) {
				Log.i(platform.TAG, "init fail : " + platform.initResponse
						+ " , e : " + e);
				e.printStackTrace();
				if (platform.pendingLogin) {
					ZenvovoPlatformInterface.endPendingLogin(platform);
					platform.loginCallBack.onLoginFailed(platform.loginFailure);
				} else {
					callback.onInitFailure("init fail : " + e);
				}
			}
		}
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		Log.e(platform.TAG, "initeve onErrorResponse VolleyError error");
		if (platform.pendingLogin) {
			ZenvovoPlatformInterface.endPendingLogin(platform);
			platform.loginCallBack.onLoginFailed(platform.loginFailure);
		} else {
			if (error != null) {
				// Example: message "timeout" with network status 503 becomes "Message:timeout
				// statusCode:503". Without a network response the status part is left out.
				String errorMsg = "Message:" + error.getMessage();
				Log.e(platform.TAG,"-------------error.getMessage():" + error.getMessage());
				if(error.networkResponse != null){
					int errCode = error.networkResponse.statusCode;
					errorMsg = "Message:" + error.getMessage() +" " +"statusCode:" + errCode;
				}
				// The same text is sent to the error reporter under the "init" tag before the
				// caller receives it.
				ErrorReporter.getInstance()
						.reportError(activity, errorMsg, "init");
				callback.onInitFailure(errorMsg);
			}
		}
	}

}
