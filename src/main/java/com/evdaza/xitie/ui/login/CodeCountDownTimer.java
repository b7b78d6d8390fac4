/*
 * Drives the SMS-code countdown: each tick writes the remaining seconds into codeView and copies
 * the remaining milliseconds into the activity's lastSmsTime, which is zero whenever no countdown
 * is running.
 */
package com.evdaza.xitie.ui.login;

import android.os.CountDownTimer;
import android.widget.TextView;

class CodeCountDownTimer extends CountDownTimer {
    private TextView codeView;
    final LoginActivity activity;

    public CodeCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval, TextView codeView) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.codeView = codeView;
        // Zeroed here because a CountDownTimer does not tick until start() is called.
        activity.lastSmsTime = 0L;
    }

    @Override
    public void onFinish() {
        if(this.codeView != null) {
            this.codeView.setEnabled(true);
            this.codeView.setText("重新获取");
        }

        this.activity.lastSmsTime = 0L;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(this.codeView != null) {
            // Integer division truncates, so 59,400 ms left shows "59s".
            this.codeView.setText((new StringBuilder(String.valueOf(millisUntilFinished / 1000L))).append("s").toString());
        }

        this.activity.lastSmsTime = millisUntilFinished;
    }

    /**
     * A null view is allowed; ticks then only update lastSmsTime.
     */
    public void setCodeView(TextView codeView) {
        this.codeView = codeView;
    }
}
