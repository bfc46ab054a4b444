/*
 * Request failure carrying an optional HTTP status.
 */
package com.zenvovo.platform.android.http.volley;

/**
 * 失败的请求；服务器有应答时带上它的状态码
 */
public class VolleyError extends Exception {
    /**
     * Set only when the server answered; ZenvovoHttpClient leaves it null when the status stayed
     * 0.
     */
    public final NetworkResponse networkResponse;

    public VolleyError(String message, NetworkResponse networkResponse) {
        super(message);
        this.networkResponse = networkResponse;
    }

    public static class NetworkResponse {
        public final int statusCode;

        public NetworkResponse(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
