/*
 * Keeps at most one progress dialog in a static field. Showing a new one dismisses the previous
 * one, and dismissDialog clears the field so that isShowing then reports false.
 */
package com.syrovia.yfsdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 全局唯一的加载框
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void showDialog(Activity activity, String msg) {
        // The dialog this overload shows cannot be cancelled by the user.
        showDialog(activity, false, msg);
    }

    public static void showDialog(Activity activity, boolean cancelable, String msg) {
        dismissDialog();
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(cancelable);
        dialog.setMessage(msg);
        dialog.show();
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
