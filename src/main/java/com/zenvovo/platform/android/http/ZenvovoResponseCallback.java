/*
 * Three-way result callback; ZenvovoHttpClient sends only a malformed URL to the String error
 * method.
 */
package com.zenvovo.platform.android.http;

import com.zenvovo.platform.android.http.volley.VolleyError;

/**
 * 平台请求的结果：2xx 的应答体，请求失败或其他状态的 VolleyError，无法发出请求时的说明
 */
public interface ZenvovoResponseCallback {
    void onResponse(String response);

    void onErrorResponse(VolleyError error);

    void onErrorResponse(String error);
}
