/*
 * A CountDownTimer that drives a resend button: each tick disables the button and shows whole
 * seconds left, and the finish re-enables it.
 */
package com.melraria.zwq.kxwansdk.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 验证码倒计时：计时中按钮显示剩余秒数且不可点击，结束后可重新发送
 */
public class TimeCount extends CountDownTimer {
	private final Button button;

	public TimeCount(Context context, long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Integer division rounds down, so 59 500 ms shows "59秒".
		button.setText(millisUntilFinished / 1000 + "秒");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		// After the countdown the button is enabled again with the resend label.
		button.setText("重新发送");
	}
}
