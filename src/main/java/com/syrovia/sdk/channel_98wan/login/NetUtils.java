/*
 * Logs a player in with channel credentials. getParames adds channel_id, utoken and the whole
 * UserInfo as JSON to NetModel's base parameters, and dowork posts them to the login URL on a
 * NetTask. On a 200 reply, five fields of the data object are written into the same model that was
 * sent, and that model goes to onInitSuccess. The player_id and player_token stored here are the
 * fields LogoutNetUtils sends. Failures report -1 for an empty reply, 5 for missing data or no
 * network, or else the server's own code.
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

public class NetUtils extends
        NetModel<UserInfo, UserInfo, NetResultCode> {

	@Override
	public JSONObject getParames(Context context) {
		JSONObject parameter = null;
		try {
			parameter = super.getParames(context);
			parameter.put("channel_id", this.model.getChannel_id());
			parameter.put("utoken", this.model.getChannelToken());
			// user_info is toJson's output, which holds player_token and channel_token. That is
			// why the whole value is masked in the log copy below.
			parameter.put("user_info", this.model.toJson());
			// tokens are masked in the logged copy
			JSONObject logParameter = new JSONObject(parameter.toString());
			logParameter.put("utoken", "***");
			logParameter.put("user_info", "***");
			Logger.msg("login请求参数：" + logParameter.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return parameter;
	}

	@Override
	public boolean dowork(final Context ctx,
			final NetCallBack<UserInfo, NetResultCode> callback) {
		if (NetworkImpl.isNetWorkConneted(ctx)) {
			new NetTask() {
				@Override
				protected void onPostExecute(JSONObject result) {
					if (JsonUtil.isNull(result)) {
						if (callback != null) {
							callback.onInitFail(new NetResultBuild(
									-1, "网络异常").create());
						}
					} else {
						// the response data carries the player token, so only code and msg are logged
						Logger.msg("login返回参数：" + result.optInt("code", 0) + " " + result.optString("msg"));
						// A missing code defaults to 0, which falls through to onInitFail with
						// code 0.
						int code = result.optInt("code", 0);
						if (code == 200) {
							JSONObject obj = result.optJSONObject("data");
							// A 200 reply without a data object is malformed, reported as code 5.
							if (obj == null) {
								if (callback != null) {
									callback.onInitFail(new NetResultBuild(5, "数据格式异常").create());
								}
								return;
							}
							// The model is updated in place. optString yields "" for an absent
							// key, so a reply without agent, for example, overwrites an earlier
							// agent with "".
							model.setPlayer_id(obj.optString("player_id"));
							model.setPlayer_token(obj.optString("player_token"));
							model.setAgent(obj.optString("agent"));
							model.setIs_reg(obj.optString("is_reg"));
							model.setGame_name(obj.optString("game_name"));
							if (callback != null) {
								// The callback receives the model object itself, with the new
								// fields set on it.
								callback.onInitSuccess(model);
							}
						} else {
							if (callback != null) {
								callback.onInitFail(new NetResultBuild(code, result.optString("msg")).create());
							}
						}

					}
				}
			}.execute(ctx, getUrl(), getParames(ctx).toString(), true, false,
					false, false);
		} else {
			if (callback != null) {
				callback.onInitFail(new NetResultBuild(5,
						"请检查网络").create());
			} else {
				try {
					DialogUtil.dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Util.showNetFailToast(ctx, "请检查网络", null);
			}
		}
		// true is returned on every path; results arrive only asynchronously or as a toast.
		return true;
	}

	@Override
	public String name() {
		return "login";
	}

	@Override
	public String getUrl() {
		return Constant.URL_LOGIN;
	}
}
