package com.zenvalor.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 60-second countdown on a get-code button: it shows the seconds left and is not clickable until
 * the end, when its original text comes back.
 */
public class TimeCount extends CountDownTimer {
	private TextView mView;
	private CharSequence mText;

	public TimeCount(TextView view) {
		super(60000, 1000);
		this.mView = view;
		this.mText = view.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		mView.setClickable(false);
		mView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mView.setText(mText);
		mView.setClickable(true);
	}
}
