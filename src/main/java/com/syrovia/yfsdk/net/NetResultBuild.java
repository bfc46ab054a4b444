/*
 * Fixes a code and message at construction; each create call returns a new NetResultCode carrying
 * them.
 */
package com.syrovia.yfsdk.net;

public class NetResultBuild {
    private final int code;
    private final String msg;

    public NetResultBuild(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public NetResultCode create() {
        NetResultCode result = new NetResultCode();
        result.code = code;
        result.msg = msg;
        return result;
    }
}
