/*
 * Runs a countdown that disables a bound view while ticking and re-enables it when finished or
 * cancelled, and can survive restarts by persisting the start time. startForKey stores the current
 * time in SharedPreferences under the key, then isCountingDown reads it back and starts a
 * CountDownTimer for whatever remains of totalSeconds. Each tick passes whole remaining seconds to
 * the listener; finishing or cancelling goes through reset, which re-enables the view and notifies
 * the listener. The preferences file name includes the view's id, so setView should precede keyed
 * calls for saves and reads to hit the same file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

public class CountdownHelper {

    private Context mContext;
    private int totalSeconds = 60; // 默认60秒
    private int intervalSeconds = 1; // 默认1秒回调
    private boolean counting;
    private Ticker timer;
    private View view;
    private CountdownListener listener;

    public CountdownHelper(Context context) {
        super();
        mContext = context;
    }

    public CountdownHelper setView(View view) {
        this.view = view;
        return this;
    }

    /**
     * @param totalSeconds 设置倒计时总时长
     * @return
     */
    public CountdownHelper setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
        return this;
    }

    /**
     * @param totalSeconds 设置倒计时总时长
     * @param intervalSeconds 设置时长回调期间
     * @return
     */
    public CountdownHelper setCountdown(int totalSeconds, int intervalSeconds) {
        this.totalSeconds = totalSeconds;
        this.intervalSeconds = intervalSeconds;
        return this;
    }

    public void start() {
        startForKey(null);
    }

    /**
     * Only a non-empty key stores a start time; with an empty key, isCountingDown finds no start
     * time and only reports whether a timer is already running.
     */
    public void startForKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            saveStartTime(key);
        }
        isCountingDown(key);
    }

    public void cancel() {
        cancelForKey(null);
    }

    public void cancelForKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            clearStartTime(key);
        }
        reset();
    }

    /**
     * Besides answering, this starts the timer when a stored start time still lies inside
     * totalSeconds. Example: totalSeconds 60 and a start 45 s ago give offset 45000 and a 15000 ms
     * timer.
     */
    public boolean isCountingDown(String key) {
        if (!counting) {
            long start = -1L;
            if (!TextUtils.isEmpty(key)) {
                start = readStartTime(key);
            }
            if (start != -1L) {
                long offset = System.currentTimeMillis() - start;
                if (offset < totalSeconds * 1000) {
                    long remain = totalSeconds * 1000 - offset;
                    startTimer(remain);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private void startTimer(long remain) {
        // Clamps remain into 1..totalSeconds*1000 ms, so the timer never exceeds the configured
        // length and always gets a positive duration.
        if (remain > totalSeconds * 1000) {
            remain = totalSeconds * 1000;
        }
        if (remain <= 0) {
            remain = 1;
        }

        // Cancelling the previous timer keeps two timers from ticking at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Ticker(remain, intervalSeconds * 1000);
        timer.start();
        counting = true;
    }

    private void updateCountdown(long countdown) {
        // Disabling on every tick, not just once at start, keeps the view disabled for the whole
        // countdown.
        if (view != null) {
            view.setEnabled(false);
        }
        if (listener != null) {
            listener.onCountdown(countdown);
        }
    }

    private void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        counting = false;
        if (view != null) {
            view.setEnabled(true);
        }
        if (listener != null) {
            listener.onCountdownReset();
        }
    }

    private long readStartTime(String key) {
        return mContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).getLong(key, -1L);
    }

    private void saveStartTime(String key) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.putLong(key, System.currentTimeMillis());
        editor.apply();
    }

    private void clearStartTime(String key) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    private String getPrefsName() {
        String unique = "";
        if (view != null) {
            unique = "_" + view.getId();
        }
        // Example: a context class named LoginActivity with a view whose id is 42 gives the file
        // LoginActivity_42; without a view it is just the class's simple name.
        return mContext.getClass().getSimpleName() + unique;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    class Ticker extends CountDownTimer {

        Ticker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value: 59999 ms remaining reports 59.
            updateCountdown(millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // reset also clears counting, cancels the finished timer and fires onCountdownReset.
            reset();
            counting = false;
        }

    }

    public interface CountdownListener {

        void onCountdown(long remain);

        void onCountdownReset();

    }

}
