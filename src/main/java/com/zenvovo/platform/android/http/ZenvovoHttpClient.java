/*
 * Sends a form-encoded POST on a new thread for each request and hands the outcome to the caller's
 * callback on the main thread. Both public post methods share request; they differ only in how
 * they sort the status, body and exception into their callback's methods. A result counts as a
 * success only when there is no exception and the status is 2xx.
 */
package com.zenvovo.platform.android.http;

import android.os.Handler;
import android.os.Looper;

import com.zenvovo.platform.android.http.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 平台的HTTP请求：在工作线程POST表单，在UI线程回调
 */
public class ZenvovoHttpClient {
    /**
     * Every answer is posted through this main-looper handler, so every callback method runs on
     * the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(String url, Map<String, String> params, final ZenvovoResponseCallback callback) {
        request(url, params, new Answer() {
            @Override
            public void answer(int status, String body, Exception error) {
                // status / 100 == 2 selects 200 to 299: 204 passes, while 302 gives 3 and fails
                // even though its body was read from the input stream.
                if (error == null && status / 100 == 2) {
                    callback.onResponse(body);
                } else if (error instanceof MalformedURLException) {
                    callback.onErrorResponse(error.toString());
                } else {
                    // For example, a 404 with body "not found" gives VolleyError("not found") with
                    // status 404; a timeout before any reply leaves status 0, so the message is
                    // the exception text and networkResponse is null.
                    callback.onErrorResponse(new VolleyError(error == null ? body : error.toString(),
                            status > 0 ? new VolleyError.NetworkResponse(status) : null));
                }
            }
        });
    }

    public static void post(String url, Map<String, String> params, final ZenvovoRetrofitCallback callback) {
        request(url, params, new Answer() {
            @Override
            public void answer(int status, String body, Exception error) {
                if (error == null && status / 100 == 2) {
                    callback.onResponse(body);
                } else {
                    // For a 500 with body "down" the message is "HTTP 500 down"; when there is an
                    // exception, the status is left out.
                    callback.onFailure(error == null ? "HTTP " + status + " " + body : error.toString());
                }
            }
        });
    }

    private interface Answer {
        void answer(int status, String body, Exception error);
    }

    private static void request(final String url, final Map<String, String> params, final Answer answer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String body = null;
                Exception error = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Pairs are joined with &; each value, with null written as the text null,
                        // is URL-encoded as UTF-8.
                        form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    // From status 400 up, the body comes from the error stream, which may be null;
                    // the body is then empty rather than null.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buffer = new byte[1024];
                        for (int n; (n = in.read(buffer)) != -1;) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                    }
                    body = bytes.toString("UTF-8");
                } catch (Exception e) {
                    error = e;
                }
                // Copied into final locals so the posted Runnable can capture them.
                final int s = status;
                final String b = body;
                final Exception e = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.answer(s, b, e);
                    }
                });
            }
        }).start();
    }
}
