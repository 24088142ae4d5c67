/*
 * Abstract, so subclasses supply CountDownTimer's onTick and onFinish; the constructor only passes
 * both durations through.
 */
package cn.ixtato.app.baselib.utils;

import android.os.CountDownTimer;

/**
 * Countdown for the SMS-code buttons.
 */
public abstract class MyCountDownTimer extends CountDownTimer {

    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
