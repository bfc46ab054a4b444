/*
 * Sends the player's id and token to the logout URL and reports the server's answer through a
 * NetCallBack. dowork builds the body with getParames, which adds two UserInfo fields to
 * NetModel's base parameters, then runs the request on a NetTask. onPostExecute counts only code
 * 200 as success. With no network, the callback gets code 5; if there is no callback, any dialog
 * is dismissed and a toast is shown instead. The model must be set before dowork, because
 * getParames reads it.
 */
package com.syrovia.sdk.channel_98wan.login;

import android.content.Context;

import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.sdk.channel_98wan.util.Constant;
import com.syrovia.sdk.channel_98wan.util.Logger;
import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutNetUtils extends NetModel<UserInfo, NetResultCode, NetResultCode> {

    @Override
    public JSONObject getParames(Context context) {
		JSONObject parameter = null;
		try {
			parameter = super.getParames(context);
			parameter.put("player_id", this.model.getPlayer_id());
			parameter.put("player_token", this.model.getPlayer_token());
			// the token is masked in the logged copy
			JSONObject logParameter = new JSONObject(parameter.toString());
			logParameter.put("player_token", "***");
			Logger.msg("logout请求参数：" + logParameter);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return parameter;
    }

    @Override
    public boolean dowork(final Context ctx,
            final NetCallBack<NetResultCode, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(ctx)) {
            new NetTask() {
                @Override
                protected void onPostExecute(JSONObject result) {
                    // A reply that JsonUtil.isNull rejects is reported as code -1. This keeps it
                    // apart from code 5, which means no connection at all.
                    if (JsonUtil.isNull(result)) {
                        if (callback != null) {
                        	callback.onInitFail(new NetResultBuild(
							-1, "网络异常").create());
                        }
                    } else {
                    	Logger.msg("logout响应参数：" + result);
	                    	// A missing code reads as 0, so such a reply takes the failure branch
	                    	// with code 0.
	                    	int code = result.optInt("code", 0);
	                        if (code == 200){
	                        	if(callback != null){
	                        	// msg becomes "" when the reply has no msg key.
	                        	callback.onInitSuccess(new NetResultBuild(code,result.optString("msg")).create());
	                        	}
	                        }else{
	                        	if(callback != null){
	                        		callback.onInitFail(new NetResultBuild(code,result.optString("msg")).create());
	                        	}
	                        }

                    }
                }
            }.execute(ctx, getUrl(), getParames(ctx).toString(), true, false,
                    false, false);
        } else {
        	if(callback != null){
        	callback.onInitFail(new NetResultBuild(5,
                    "请检查网络").create());
        	}else{
	        	// The dismiss is wrapped in its own try, so a failure there still lets the toast
	        	// be shown.
	        	try {
	            	DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
	            Util.showNetFailToast(
	                    ctx,
	                    "请检查网络",null);
        	}
        }
        // The method returns true whether or not the network was up. The outcome reaches the
        // caller only through the callback or the toast.
        return true;
    }

    @Override
    public String name() {
        return "login";
    }
    @Override
    public String getUrl() {
    	return Constant.URL_LOGOUT;
    }
}
