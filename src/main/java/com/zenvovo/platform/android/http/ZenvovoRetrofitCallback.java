/*
 * Two-way result callback; any failure arrives as one text message.
 */
package com.zenvovo.platform.android.http;

/**
 * 平台请求的结果：2xx 的应答体，或失败的说明
 */
public interface ZenvovoRetrofitCallback {
    void onResponse(String response);

    void onFailure(String message);
}
