/*
 * Places a pay order with the server. dowork checks connectivity, builds the request from
 * getParames and posts it to Constant.URL_PAY through a NetTask. onPostExecute then reports either
 * success, with a map holding rs_json, or failure, with a NetResultBuild code and message. The
 * order_id from the reply is stored on the pay model with setOrderId, the field QueryNetUtils
 * reads for its order_id parameter.
 */
package com.syrovia.sdk.channel_98wan.pay;

import android.content.Context;

import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.sdk.channel_98wan.util.Constant;
import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetModel;
import com.syrovia.yfsdk.net.NetResultBuild;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.net.NetTask;
import com.syrovia.yfsdk.net.NetworkImpl;
import com.syrovia.yfsdk.utils.DialogUtil;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil extends NetModel<PayParams, Map<String, String>, NetResultCode> {

    @Override
    public boolean dowork(final Context cxt, final NetCallBack<Map<String, String>, NetResultCode> callback) {
        if (NetworkImpl.isNetWorkConneted(cxt)) {

            // The execute arguments are the context, the URL, the request JSON text and four
            // flags. getParames runs on the calling thread while those arguments are evaluated,
            // before the task starts.
            new NetTask() {

                @Override
                protected void onPostExecute(JSONObject jsonObj) {

                    // When JsonUtil.isNull flags the reply, failure is reported with code -1.
                    if (JsonUtil.isNull(jsonObj)) {
                        if (callback != null) {
                            callback.onInitFail(new NetResultBuild(-1, "网络异常").create());
                        }
                    } else {
                        Logger.msg("u8支付返回参数:" + jsonObj.toString());
                        // A reply without a code reads as 0 and falls to the failure branch with
                        // the server's msg.
                        int code = jsonObj.optInt("code", 0);
                        if (code == 200) {
                            Map<String, String> map = new HashMap<String, String>();
                            JSONObject dataJson = jsonObj.optJSONObject("data");
                            // Without a data object there is no order_id, a failed order below.
                            if (dataJson == null) {
                                dataJson = new JSONObject();
                            }
                            // order_id is null when the key is absent. It is still written to the
                            // model before the check, so a failed order overwrites any earlier id
                            // with null.
                            String orderId = dataJson.optString("order_id", null);
                            // rs_json is the only map entry and may be null.
                            map.put("rs_json", dataJson.optString("rs_json", null));
                            model.setOrderId(orderId);
                            if(orderId == null){
                                if (callback != null) {
                                    callback.onInitFail(new NetResultBuild(5, "下单失败").create());
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onInitSuccess(map);
                            }
                        } else if (callback != null) {
                            callback.onInitFail(new NetResultBuild(code, jsonObj.optString("msg")).create());
                        }
                    }
                };
            }.execute(cxt, getUrl(), getParames(cxt).toString(), true, false,
                    false, false);

        } else { // 没有网络
            if (callback != null) {
                callback.onInitFail(new NetResultBuild(5, "请检查网络").create());
            } else {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Util.showNetFailToast(cxt, "请检查网络", null);
            }
        }
        return true;
    }

    @Override
    public JSONObject getParames(Context context) {
        // Starts from the NetModel base parameters, then adds the user's ids and token from
        // UserInfo and the model's pay and role JSON. If a put throws, the exception is printed
        // and the partly filled object is still returned.
        JSONObject params = super.getParames(context);

        try {
            params.put("player_id", UserInfo.getInstance().getPlayer_id());
            params.put("player_token", UserInfo.getInstance().getPlayer_token());
            params.put("pay", model.toPayJson());
            params.put("role", model.toRoleJson());
            params.put("user_id", UserInfo.getInstance().getMem_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger.msg("u8支付请求参数：" + params.toString());
        return params;
    }

    @Override
    public String name() {

        return "pay";
    }

    @Override
    public String getUrl() {

        return Constant.URL_PAY;
    }

}
