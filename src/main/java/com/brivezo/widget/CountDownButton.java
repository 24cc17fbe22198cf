/*
 * A button that counts down and stays disabled until the count ends, then re-enables itself and
 * tells a listener. A CountDownTimer subclass reports the whole seconds left on each tick and
 * calls reset when it finishes. If a non-empty key is passed, the start time is stored in
 * SharedPreferences. checkCountDownContinued can then start a timer for only the time remaining
 * since that start. The preferences file is named after the host Context class and this view's id,
 * so every key is scoped to that pair.
 */
package com.brivezo.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.brivezo.widget.flat.FlatButton;

/**
 * Button可进行倒计时操作
 *
 */
public class CountDownButton extends FlatButton {

    /**
     * onCountDown gets the whole seconds left on each tick. onReset fires after the timer finishes
     * or is cancelled.
     */
    public interface CountDownListener {
        void onCountDown(long leftSeconds);

        void onReset();
    }

    class TickTimer extends CountDownTimer {

        public TickTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,990 ms left is reported as 59.
            notifyTick(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // A natural finish goes through the same reset as cancel, so the button is re-enabled
            // and onReset fires either way.
            reset();
        }
    }

    private CountDownListener listener;

    private int totalSeconds = 60;

    private int tickSeconds = 1; // 时间间隔（秒）

    private TickTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置倒计时总时间（秒）
     */
    public CountDownButton setCountDownInterval(int seconds) {
        // Despite the name, this sets the total length. It only affects timers started afterwards;
        // a running timer keeps its length.
        this.totalSeconds = seconds;
        return this;
    }

    /**
     * 设置总时间和间隔时间（秒）
     */
    public CountDownButton settingCountDown(int totalSeconds, int tickSeconds) {
        this.totalSeconds = totalSeconds;
        this.tickSeconds = tickSeconds;
        return this;
    }

    /**
     * 开始倒计时操作
     */
    public void countDown() {
        countDown(null);
    }

    /**
     * 开始倒计时操作，传入标识保证倒计时持续性
     *
     * @param timeKey 标识
     */
    public void countDown(String timeKey) {
        // The stored start time lets checkCountDownContinued resume with the remaining time rather
        // than the full length.
        if (!TextUtils.isEmpty(timeKey)) {
            saveStartTime(timeKey);
        }
        // When the resume check has already started a timer, no second full-length one is started.
        if (!checkCountDownContinued(timeKey)) {
            startTimer(totalSeconds * 1000);
        }
    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        cancel(null);
    }

    /**
     * 取消倒计时
     *
     * @param timeKey 标识
     */
    public void cancel(String timeKey) {
        if (!TextUtils.isEmpty(timeKey)) {
            // The stored start time is removed so a later checkCountDownContinued call finds no
            // record and does not resume.
            removeStartTime(timeKey);
        }
        reset();
    }

    /**
     * 检查并启动继续倒计时
     */
    public boolean checkCountDownContinued(String timeKey) {
        // -1 marks "no record", both for an empty key and for a missing preference. With 60 total
        // seconds and 15,000 ms elapsed, a 45,000 ms timer starts. With 60,000 ms or more elapsed,
        // nothing starts and false is returned.
        long startTime = TextUtils.isEmpty(timeKey) ? -1 : readStartTime(timeKey);
        if (startTime != -1) {
            long elapsedMillis = System.currentTimeMillis() - startTime;
            if (elapsedMillis < (totalSeconds * 1000)) {
                startTimer(totalSeconds * 1000 - elapsedMillis);
                return true;
            }
        }
        return false;
    }

    private void startTimer(long totalMillis) {
        // Clamps the length to 1..totalSeconds*1000 ms. A request of 90,000 ms with 60 seconds
        // total becomes 60,000, and 0 or less becomes 1 ms.
        if (totalMillis > (totalSeconds * 1000)) {
            totalMillis = totalSeconds * 1000;
        }
        if (totalMillis <= 0) {
            totalMillis = 1;
        }

        // The previous timer is cancelled so only one timer ticks and resets the button.
        if (timer != null) {
            timer.cancel();
        }
        timer = new TickTimer(totalMillis, tickSeconds * 1000);
        timer.start();
    }

    private void notifyTick(long leftSeconds) {
        // This runs on every tick, keeping the button disabled until reset enables it.
        setEnabled(false);
        if (listener != null) {
            listener.onCountDown(leftSeconds);
        }
    }

    private void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setEnabled(true);
        if (listener != null) {
            listener.onReset();
        }
    }

    private long readStartTime(String key) {
        return getContext().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
                .getLong(key, -1);
    }

    private void saveStartTime(String key) {
        final SharedPreferences sp = getContext().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    private void removeStartTime(String key) {
        final SharedPreferences sp = getContext().getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * An Activity class MainActivity and view id 42 give the file name "MainActivity_42".
     */
    private String getPreferenceName() {
        StringBuilder sb = new StringBuilder();
        sb.append(getContext().getClass().getSimpleName());
        sb.append("_");
        sb.append(getId());
        return sb.toString();
    }

    public void setICountDownListener(CountDownListener l) {
        this.listener = l;
    }
}
