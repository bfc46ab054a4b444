/*
 * Background task that posts a query to the order URL and retries until the server answers code
 * 200. The encrypted data field of a successful reply is decoded into a JSON object. Its execute
 * arguments must be, in order, a Context, the URL, the request body text and four Booleans handed
 * to Encrypt. Only Constant.URL_QURERY_ORDER enters the request loop; any other path skips it and
 * yields code 5 with 参数不正常.
 */
package com.syrovia.sdk.channel_98wan.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.syrovia.sdk.channel_98wan.util.Constant;
import com.syrovia.yfsdk.net.Encrypt;
import com.syrovia.yfsdk.net.GetDataImpl;
import com.syrovia.yfsdk.utils.JsonUtil;
import com.syrovia.yfsdk.utils.Logger;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNetTask extends AsyncTask<Object, Integer, JSONObject> {

    /**
     * Number of execute arguments: context, URL, body and the four Encrypt flags.
     */
    public static final int PARAMS_COUNT = 7;

    @Override
    protected JSONObject doInBackground(Object... objects) {
        int errorCode = 0;
        int times = 0;
        JSONObject jsonObj;
        if (checkParams(objects)) {
            Context cxt = (Context) objects[0];
            String path = (String) objects[1];
            String postParams = (String) objects[2];

            Encrypt encrypt = new Encrypt((Boolean) objects[3],
                    (Boolean) objects[4], (Boolean) objects[5],
                    (Boolean) objects[6]);

            // Makes at most four requests, waiting one second between them. A non-200 reply on
            // attempt one or two, or a null reply text, leads to another try. For example, codes
            // 500, 500, 500 return the third reply, while a null text on attempt three lets a
            // fourth run. If all four give null text, the loop ends and the parameter error below
            // is returned.
            while (Constant.URL_QURERY_ORDER.equals(path) && errorCode != 200
                    && times < 4)  {
                times++;

                InputStream is = GetDataImpl.getInstance(cxt).doRequest(path,
                        postParams, encrypt);
                // A missing stream ends the task at once with code 5, without a retry.
                if (is == null) {
                    Logger.msg("in is null");
                    return JsonUtil.createErrorJson(5, "获取数据失败");
                }

                String result = encrypt.readFromNetStream(is);

                if (result != null) {
                    try {
                        jsonObj = new JSONObject(result);

                        errorCode = jsonObj.optInt("code");

                        if (errorCode == 200) { // 请求成功
                            // Unless the data string is the text "null", it is decoded with the
                            // same Encrypt settings and replaced by the parsed object.
                            String data = jsonObj.optString("data");
                            if (data != null && !data.equals("null")) {
                                data = encrypt.decode(data);
                                jsonObj.put("data", new JSONObject(data));
                            }

                            return jsonObj;
                        }

                        Logger.msg("QueryNetTask" + jsonObj.toString());

                        // A non-200 reply from the third attempt on is returned as it is, so the
                        // caller sees the server's own code and msg.
                        if (times >= 3) {
                            return jsonObj;
                        }

                    } catch (JSONException e) {
                        return JsonUtil.createErrorJson(5,
                                "数据格式异常", result);
                    }
                }
                try {

                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }

        jsonObj = JsonUtil.createErrorJson(5, "参数不正常");
        return jsonObj;

    }

    /**
     * 检查参数正确性
     */
    private boolean checkParams(Object... objects) {

        boolean result = true;

        // Only the count is checked; doInBackground then casts each slot to its expected type.
        if (objects.length < PARAMS_COUNT) {
            result = false;
        }

        return result;
    }
}
