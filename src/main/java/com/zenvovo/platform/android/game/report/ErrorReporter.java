/*
 * Logs an error under the ErrorReporter tag, then posts it to the platform's report address with
 * the game id, type and message; the caller is never told how the post went.
 */
package com.zenvovo.platform.android.game.report;

import android.app.Activity;
import android.util.Log;

import com.syrovia.yfsdk.YFSDK;
import com.zenvovo.platform.android.http.ZenvovoHttpClient;
import com.zenvovo.platform.android.http.ZenvovoRetrofitCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 把平台的错误记入日志并上报平台
 */
public class ErrorReporter {
    private static final String REPORT_URL = "https://api.zenvovo.example/report";
    private static ErrorReporter instance;

    public static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    public void reportError(Activity activity, String message, String type) {
        Log.e("ErrorReporter", type + ": " + message);
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", YFSDK.getInstance(activity).getSDKParams().getString("game_id"));
        params.put("type", type);
        params.put("message", message);
        // The post runs on its own thread, so reportError returns at once; a successful reply is
        // ignored and a failed one is only logged, as text such as "HTTP 500 down".
        ZenvovoHttpClient.post(REPORT_URL, params, new ZenvovoRetrofitCallback() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onFailure(String failure) {
                Log.e("ErrorReporter", "report failed: " + failure);
            }
        });
    }
}
