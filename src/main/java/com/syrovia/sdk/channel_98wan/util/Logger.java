/*
 * A static switch, off by default, so nothing is logged until setLog(true); messages go out at
 * debug level with the tag "98wan".
 */
package com.syrovia.sdk.channel_98wan.util;

import android.util.Log;

/**
 * 渠道日志，按 channel_config_yf.properties 的 show_log 开关
 */
public class Logger {
    private static boolean isLog;

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static void msg(String msg) {
        if (isLog) {
            Log.d("98wan", msg);
        }
    }
}
