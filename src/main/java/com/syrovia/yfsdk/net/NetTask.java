/*
 * Background task for one request. It builds an Encrypt from the four flags, posts through
 * GetDataImpl, parses the reply and returns a JSONObject. Missing arguments, a failed request and
 * a malformed reply all come back as code 5 error objects rather than exceptions.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;
import android.os.AsyncTask;

import com.syrovia.yfsdk.utils.JsonUtil;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次YF请求。参数：context、地址、请求体和 Encrypt 的四个开关；code 为 200 时 data 解码为对象
 */
public class NetTask extends AsyncTask<Object, Integer, JSONObject> {

    /**
     * Expected order: Context, URL, body, then the four Booleans for Encrypt. Fewer than seven
     * arguments gives code 5.
     */
    public static final int PARAMS_COUNT = 7;

    @Override
    protected JSONObject doInBackground(Object... objects) {
        if (objects.length < PARAMS_COUNT) {
            return JsonUtil.createErrorJson(5, "参数不正常");
        }
        // An argument of the wrong type throws ClassCastException here, and nothing catches it.
        Encrypt encrypt = new Encrypt((Boolean) objects[3], (Boolean) objects[4], (Boolean) objects[5], (Boolean) objects[6]);
        InputStream is = GetDataImpl.getInstance((Context) objects[0]).doRequest((String) objects[1], (String) objects[2], encrypt);
        if (is == null) {
            return JsonUtil.createErrorJson(5, "获取数据失败");
        }
        String result = encrypt.readFromNetStream(is);
        try {
            JSONObject jsonObj = new JSONObject(result);
            String data = jsonObj.optString("data");
            // optString gives "" for a missing data key and "null" for JSON null, hence both
            // checks. Only replies with code 200 are decoded.
            if (jsonObj.optInt("code") == 200 && data != null && !data.isEmpty() && !data.equals("null")) {
                jsonObj.put("data", new JSONObject(encrypt.decode(data)));
            }
            return jsonObj;
        } catch (JSONException | NullPointerException e) {
            return JsonUtil.createErrorJson(5, "数据格式异常", result);
        }
    }
}
