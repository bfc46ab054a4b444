/*
 * Every pay call goes unchanged to the Wan98Sdk singleton, with the activity, order parameters and
 * listener. isSupportMethod answers true for any method name.
 */
package com.syrovia.sdk.channel_98wan;

import android.app.Activity;

import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFListener.PayListener;
import com.syrovia.yfsdk.comInterface.IPay;

public class Wan98Pay implements IPay {

	public Wan98Pay(Activity context) {

	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

	@Override
	public void pay(Activity context, PayParams payParams, PayListener cb) {
		Wan98Sdk.getInstance().pay(context, payParams, cb);
	}
}
