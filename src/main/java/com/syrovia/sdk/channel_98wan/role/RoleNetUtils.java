/*
 * Sends the player's role data to Constant.URL_ROLE_UPDATE and reports the server's answer through
 * the callback. getParames builds the body from the NetModel base parameters, the model's role
 * JSON and the player's token and id. dowork posts it with a NetTask when the network is up, and
 * only code 200 counts as success. For data type 5 the body also carries the charge money. That
 * amount must be set with setChargeMoney before dowork, because dowork reads it while building the
 * request.
 */
package com.syrovia.sdk.channel_98wan.role;

import android.content.Context;

import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.sdk.channel_98wan.util.Constant;
import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.RoleParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleNetUtils extends NetModel<RoleParams, NetResultCode, NetResultCode> {

	/**
	 * Starts at 0.0 and keeps its value across calls, so each later type-5 request reuses it until
	 * it is set again.
	 */
	private double chargeMoney; // 玩家充值金额
	
	@Override
	protected JSONObject getParames(Context context) {
		JSONObject params = super.getParames(context);
		try {
			params.put("role", model.toJson());
			params.put("player_token", UserInfo.getInstance().getPlayer_token());
			params.put("player_id", UserInfo.getInstance().getPlayer_id());
			// money is sent only for data type 5; for any other type chargeMoney is ignored.
			if(model.getDataType() == 5){
				params.put("money", chargeMoney);
			}
			
			// The log call is inside the try, so it is skipped if a put throws; the params built
			// so far are still returned.
			Logger.msg("RoleUpdate请求参数：" + params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	@Override
	public boolean dowork(final Context cxt,
			final NetCallBack<NetResultCode, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(cxt)) {

			new NetTask() {
				protected void onPostExecute(JSONObject jsonObj) {
					if (JsonUtil.isNull(jsonObj)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1,
									"网络异常").create());
						}
					} else {
						Logger.msg("RoleUpdate响应参数：" + jsonObj.toString());
						// A missing code reads as 0 and is reported as a failure with the server's
						// msg.
						int code = jsonObj.optInt("code", 0);
						if (code == 200) {
							if (callback != null) {
								callback.onInitSuccess(new NetResultBuild(code, jsonObj.optString("msg"))
										.create());
							}
						} else {
							if (callback != null) {
								callback.onInitFail(new NetResultBuild(code, jsonObj.optString("msg"))
										.create());
							}
						}
					}
				};

			}.execute(cxt, getUrl(), getParames(cxt).toString(), true, false,
                    false, false);
		} else { // 没有网络
			// With no network, the failure uses code 5. Without a callback, the dialog is
			// dismissed and a toast is shown instead.
			if (callback != null) {
				callback.onInitFail(new NetResultBuild(5, "请检查网络")
						.create());
			} else {
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Util.showNetFailToast(cxt, "请检查网络",null);
			}
		}
		return true;
	}

	@Override
	protected String name() {
		return "updateRoleInfo";
	}

	@Override
	protected String getUrl() {
		return Constant.URL_ROLE_UPDATE;
	}
	
	public void setChargeMoney(double chargeMoney) {
		this.chargeMoney = chargeMoney;
	}
}
