/*
 * Keeps the button's text from construction and puts it back when the count ends. The button is
 * disabled on each tick and enabled at the end.
 */
package com.cylaza.mtalk.common.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "send code" button: disabled and showing the seconds left, then enabled again
 * for another send.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView mTextView;
    private final CharSequence mText;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.mText = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        // Adding 999 before dividing rounds up: 59,001 ms left shows 60 and 1 ms shows 1, so the
        // count never shows 0.
        mTextView.setText((millisUntilFinished + 999) / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        mTextView.setText(mText);
        mTextView.setEnabled(true);
    }
}
