/*
 * Counts down on a button: each tick shows the whole seconds left, e.g. 59400 ms shows "59". On
 * finish the button gets its get-captcha label back and is enabled again; only the three-argument
 * constructor stores the button both callbacks use.
 */
package com.vellezo.fanfan.ui.common;

import android.os.CountDownTimer;
import android.widget.Button;

import com.vellezo.fanfan.R;

public class CaptchaTimer extends CountDownTimer {
	private Button button;

	public CaptchaTimer(long millisInFuture, long countDownInterval, Button button) {
		super(millisInFuture, countDownInterval);
		this.button = button;
	}

	public CaptchaTimer(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setText(millisUntilFinished / 1000 + "");
	}

	@Override
	public void onFinish() {
		button.setText(R.string.ui_text_get_captcha);
		button.setEnabled(true);
	}
}
