/*
 * Base for one YF API call. setModle stores the request data and returns this for chaining, and
 * subclasses supply dowork, name and getUrl.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;

import com.syrovia.yfsdk.YFSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个YF接口：model 是请求的数据，S/F 是回调的成功和失败结果
 */
public abstract class NetModel<M, S, F> {
    protected M model;

    public NetModel<M, S, F> setModle(M model) {
        this.model = model;
        return this;
    }

    /** 公共参数：game_id、channel_id 和时间戳（秒） */
    protected JSONObject getParames(Context context) {
        JSONObject params = new JSONObject();
        try {
            // A missing game_id or channel_id leaves that key out, because put with null removes
            // it. This call also loads the config if it has not been loaded yet.
            params.put("game_id", YFSDK.getInstance(context).getSDKParams().getString("game_id"));
            params.put("channel_id", YFSDK.getInstance(context).getSDKParams().getString("channel_id"));
            // Whole seconds, with the fraction dropped: 1234567 ms becomes 1234.
            params.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    public abstract boolean dowork(Context context, NetCallBack<S, F> callback);

    protected abstract String name();

    protected abstract String getUrl();
}
