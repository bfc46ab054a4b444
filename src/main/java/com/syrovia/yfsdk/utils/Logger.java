/*
 * Writes debug messages to Logcat under the tag YF_SDK.
 */
package com.syrovia.yfsdk.utils;

import android.util.Log;

public class Logger {
    public static void msg(String msg) {
        Log.d("YF_SDK", msg);
    }
}
