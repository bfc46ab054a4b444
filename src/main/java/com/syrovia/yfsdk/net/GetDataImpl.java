/*
 * Sends one POST with a JSON body to a full URL and hands back the response stream. The caller
 * must read and close that stream, which NetTask does through Encrypt.readFromNetStream. Every
 * error is logged with the URL and returned as null.
 */
package com.syrovia.yfsdk.net;

import android.content.Context;

import com.syrovia.yfsdk.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向YF服务器POST JSON，返回应答的数据流；请求失败或状态不是200时为 null
 */
public class GetDataImpl {
    private static GetDataImpl instance;

    public static GetDataImpl getInstance(Context context) {
        if (instance == null) {
            instance = new GetDataImpl();
        }
        return instance;
    }

    public InputStream doRequest(String path, String body, Encrypt encrypt) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
            // Connect timeout is 5 s and read timeout is 10 s. A timeout throws, ends in the catch
            // and returns null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            // The body is sent as UTF-8 bytes to match the charset in the Content-Type header; a
            // null body throws and returns null.
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any code other than 200 counts as failure, including other 2xx codes such as 201.
            if (conn.getResponseCode() != 200) {
                Logger.msg(path + " 返回 " + conn.getResponseCode());
                return null;
            }
            return conn.getInputStream();
        } catch (Exception e) {
            Logger.msg(path + " 请求失败 " + e);
            return null;
        }
    }
}
