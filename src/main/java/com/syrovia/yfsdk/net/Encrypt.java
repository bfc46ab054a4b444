/*
 * Reads a response stream into a UTF-8 string. When base64Data is on, it also turns the response's
 * Base64 data field back into text.
 */
package com.syrovia.yfsdk.net;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 请求和返回的编码方式。YF 服务器把返回的 data 以 Base64 编码的JSON 给出；请求以明文JSON发送，
 * 其余三项（请求加密、压缩、签名）本服务器不用，保持关闭。
 */
public class Encrypt {
    private final boolean base64Data;

    public Encrypt(boolean base64Data, boolean encryptRequest, boolean compress, boolean sign) {
        this.base64Data = base64Data;
    }

    public String readFromNetStream(InputStream is) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads 1024-byte chunks until read returns -1, then closes the stream; any error
            // returns null.
            for (int n; (n = is.read(buffer)) != -1;) {
                bytes.write(buffer, 0, n);
            }
            is.close();
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With base64Data off the text passes through unchanged. Invalid Base64 also returns the input
     * unchanged instead of failing.
     */
    public String decode(String data) {
        if (!base64Data) {
            return data;
        }
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return data;
        }
    }
}
