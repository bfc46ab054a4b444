/*
 * Plain mutable holder for a result code and its message.
 */
package com.syrovia.yfsdk.net;

public class NetResultCode {
    public int code;
    public String msg;
}
