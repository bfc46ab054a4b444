/*
 * Asks the server for the result of the order whose id is on the pay model and reports it through
 * the callback. getParames adds the player's id and token from UserInfo plus the order id, and
 * dowork sends them with a QueryNetTask, which does the retrying. Both code 200 and code 210 count
 * as success. Any other code, including a missing one read as 0, is a failure carrying the
 * server's msg.
 */
package com.syrovia.sdk.channel_98wan.pay;

import android.content.Context;

import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.sdk.channel_98wan.util.Constant;
import com.syrovia.sdk.channel_98wan.util.Logger;
import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNetUtils extends NetModel<PayParams, NetResultCode, NetResultCode> {

	@Override
	public JSONObject getParames(Context context) {
		JSONObject params = super.getParames(context);
		try {
			params.put("player_id", UserInfo.getInstance().getPlayer_id());
			params.put("player_token", UserInfo.getInstance().getPlayer_token());
			// Sends whatever setOrderId last stored on this model, such as the id NetUtil takes
			// from a pay reply; this is null if that reply had no order_id.
			params.put("order_id", model.getOrderId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.msg("JH支付结果请求参数：" + params.toString());
		return params;
	}

	@Override
	public boolean dowork(final Context cxt,
			final NetCallBack<NetResultCode, NetResultCode> callback) {

		if (NetworkImpl.isNetWorkConneted(cxt)) {
			// QueryNetTask only loops for Constant.URL_QURERY_ORDER, which getUrl returns. Any
			// other URL would make every query fail with code 5.
			new QueryNetTask() {
				protected void onPostExecute(JSONObject jsonObj) {
					if (JsonUtil.isNull(jsonObj)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(-1,
									"网络异常").create());
						}
					} else {
						Logger.msg("JH支付结果返回参数:" + jsonObj.toString());
						int code = jsonObj.optInt("code", 0);
						if (code == 200 || code == 210) {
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

			}.execute(cxt, getUrl(), getParames(cxt).toString(),true, false,
                    false, false);
		} else { // 没有网络，网络不佳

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
		// Always true, whatever the network state. Results arrive only through callback, or as a
		// toast when callback is null.
		return true;
	}

	@Override
	protected String getUrl() {
		return Constant.URL_QURERY_ORDER;
	}

	@Override
	protected String name() {
		return "query";
	}

}
