/*
 * This class adapts the 98wan channel to the SDK's IGame interface. It forwards login, role-data
 * upload, logout and exit to the Wan98Sdk singleton. isSupportMethod reports only the four names
 * in supportedMethods as supported. The remaining interface methods are empty, except
 * showFloatView, which just returns true.
 */
package com.syrovia.sdk.channel_98wan;

import android.app.Activity;
import android.content.Context;

import com.syrovia.sdk.channel_98wan.login.LogoutNetUtils;
import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.YFListener;
import com.syrovia.yfsdk.YFListener.CommonListener;
import com.syrovia.yfsdk.YFListener.Listener;
import com.syrovia.yfsdk.YFListener.LoginListener;
import com.syrovia.yfsdk.YFSDK;
import com.syrovia.yfsdk.comInterface.IGame;

import java.util.Arrays;

public class Wan98Game implements IGame {
	/**
	 * Names must match exactly, because contains compares strings with equals: "login" is
	 * supported, but "Login" is not.
	 */
	private String[] supportedMethods = new String[] { "login",
			"gameDataUpload", "logout", "exitGame" };

	public Wan98Game(Activity context) {
	}

	@Override
	public boolean showFloatView(Context context, boolean isShow) {
		return true;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.asList(supportedMethods).contains(methodName);
	}

	/**
	 * Only the YFListener overload below starts the channel SDK; this Listener overload does
	 * nothing.
	 */
	@Override
	public void initSdk(Activity context, Listener listener) {

	}

	@Override
	public void initSdk(Activity context, YFListener yfListener) {
		Wan98Sdk.getInstance().initSDK(context, yfListener);
	}

	@Override
	public void login(Activity context, LoginListener cb) {
		// The channel login receives the SDK configuration held by the YFSDK instance, together
		// with the caller's listener.
		Wan98Sdk.getInstance().login(context,
				YFSDK.getInstance(null).getSDKParams(), cb);
	}

	@Override
	public void gameDataUpload(Activity context, int state,
			RoleParams roleParams, Listener cb) {
		Wan98Sdk.getInstance().roleDataUpload(context, roleParams, cb);
	}

	@Override
	public void getPlayerLevel(Activity context, Listener cb) {

	}

	@Override
	public void logout(Activity context, CommonListener cb) {
		// The server logout is sent with a null callback, so the local logout below runs without
		// waiting for it or checking its result.
		new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(context,
				null);
		Wan98Sdk.getInstance().logout(context, cb);
	}

	@Override
	public void exitGame(Activity context, CommonListener cb) {
		// Exit goes through recycle, and the third argument is passed as null.
		Wan98Sdk.getInstance().recycle(context, cb, null);
	}

	@Override
	public void checkUpdate(Activity context, Listener cb) {
		
	}
}
