/*
 * Dialog built in code: a vertical layout with the message above OK and Cancel buttons.
 */
package com.syrovia.yfsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：一段文字，确定和取消两个按钮，按钮事件由调用方设置
 */
public class CommonTipsDialog extends Dialog {
    /**
     * Public so that callers can attach click handlers. None is set here, so without one the
     * buttons do nothing.
     */
    public Button btnGoin;
    public Button btnCancel;
    private final TextView message;

    public CommonTipsDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        message = new TextView(context);
        btnGoin = new Button(context);
        btnGoin.setText("确定");
        btnCancel = new Button(context);
        btnCancel.setText("取消");
        layout.addView(message);
        layout.addView(btnGoin);
        layout.addView(btnCancel);
        setContentView(layout);
        // The back key and outside touches do not close it, so a button handler must call dismiss.
        setCancelable(false);
    }

    /**
     * The text is set before show, so the dialog opens already showing it.
     */
    public void show(String msg) {
        message.setText(msg);
        show();
    }
}
