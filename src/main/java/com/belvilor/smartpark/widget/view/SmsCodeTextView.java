/*
 * requestCode only forwards the phone number to the listener. The countdown begins when
 * startCountdown is called. A single Runnable posted on the view then lowers secondsLeft once per
 * second until it reaches 0, and at that point resetCountdown enables the view again.
 */
package com.belvilor.smartpark.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belvilor.smartpark.R;

/**
 * 获取短信验证码按钮：请求后倒计时 60 秒，期间不可点击，结束后可重新获取
 */
public class SmsCodeTextView extends TextView {

    private static final int COUNTDOWN_SECONDS = 60;

    private OnSmsCodeRequestListener listener;

    private int secondsLeft;

    /**
     * After startCountdown shows 60, this runs 60 times. The first 59 runs show 59 down to 1 and
     * repost; the 60th reaches 0 and resets without reposting.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                resetCountdown();
                return;
            }
            setText(getContext().getString(R.string.sms_code_countdown, secondsLeft));
            postDelayed(this, 1000);
        }
    };

    public SmsCodeTextView(Context context) {
        this(context, null);
    }

    public SmsCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.sms_code_get);
    }

    public void setOnSmsCodeRequestListener(OnSmsCodeRequestListener listener) {
        this.listener = listener;
    }

    /**
     * 为该手机号请求验证码
     */
    public void requestCode(String phone) {
        if (null != listener) {
            listener.onSmsCodeRequest(this, phone);
        }
    }

    public void startCountdown() {
        // Removing the pending tick first stops a repeated call from leaving two ticks queued,
        // which would count down twice as fast.
        removeCallbacks(tick);
        secondsLeft = COUNTDOWN_SECONDS;
        setEnabled(false);
        setText(getContext().getString(R.string.sms_code_countdown, secondsLeft));
        postDelayed(tick, 1000);
    }

    /**
     * 停止倒计时，恢复为可重新获取
     */
    public void resetCountdown() {
        removeCallbacks(tick);
        setEnabled(true);
        setText(R.string.sms_code_get);
    }

    /**
     * 停止倒计时，不再允许获取
     */
    public void stopCountdown() {
        // Unlike resetCountdown, this leaves the enabled state as it is, so a view disabled by
        // startCountdown stays disabled. It also calls the listener's onCancel.
        removeCallbacks(tick);
        setText(R.string.sms_code_get);
        if (null != listener) {
            listener.onCancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so it does not keep reposting after the view leaves the window.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnSmsCodeRequestListener {
        void onSmsCodeRequest(SmsCodeTextView view, String phone);

        void onCancel();
    }
}
