/*
 * Small JSON helpers, used among other things to build the error objects NetTask returns.
 */
package com.syrovia.yfsdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /** null 或没有字段 */
    public static boolean isNull(JSONObject obj) {
        // An empty object {} also counts as null.
        return obj == null || obj.length() == 0;
    }

    public static JSONObject createErrorJson(int code, String msg) {
        return createErrorJson(code, msg, null);
    }

    /** {"code":code,"msg":msg,"data":data}，data 为 null 时不带 */
    public static JSONObject createErrorJson(int code, String msg, String data) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("msg", msg);
            obj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
