/*
 * Reads a server-list reply as JSON and passes the raw text to callback.onSuccess only when
 * error_code equals P1111, ignoring case. Transport failures, other codes and unparsable text all
 * go to BaseServerListFailure with the activity and callback. The platform is used only for its
 * log tag.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.http.ZenvovoRetrofitCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerListCallback implements ZenvovoRetrofitCallback {

	private final Activity activity;

	final ZenvovoPlatformInterface platform;
	private final IPlatformServerListCallBack callback;

	ServerListCallback(ZenvovoPlatformInterface platform, Activity activity, IPlatformServerListCallBack callback) {
		this.platform = platform;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onFailure(String message){
		BaseZenvovoGameSdkProxy.getInstance().BaseServerListFailure(activity,message,callback);
	}

	@Override
	public final void onResponse(String message){
		try {
			JSONObject resp = new JSONObject(message);
			// When the error_code key is missing, the has check fails, getString is not reached,
			// and the reply counts as a failure.
			if (resp.has("error_code") && resp.getString("error_code").equalsIgnoreCase("P1111")) {
				callback.onSuccess(message);
				Log.e(platform.TAG, "****server list success:"+ message);
			} else {
				BaseZenvovoGameSdkProxy.getInstance().BaseServerListFailure(activity,message,callback);
				Log.e(platform.TAG, "----server list failed:"+ message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On a parse error the handler gets the exception text instead of the reply.
			BaseZenvovoGameSdkProxy.getInstance().BaseServerListFailure(activity,e.toString(),callback);
		}

	}

}
