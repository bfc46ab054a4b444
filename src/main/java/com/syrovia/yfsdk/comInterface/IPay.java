/*
 * Contract for a channel pay component built from YF_PAY_COMPONENT; YFSDK.pay calls pay only after
 * isSupportMethod("pay") returns true.
 */
package com.syrovia.yfsdk.comInterface;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFListener;

/**
 * 渠道的支付组件
 */
public interface IPay {
    boolean isSupportMethod(String methodName);

    void pay(Activity context, PayParams payParams, YFListener.PayListener cb);
}
