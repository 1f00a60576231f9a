/*
 * Counts down on the main looper. start() fixes an end time on the elapsed-realtime clock and
 * posts mTick, which reports the time left through onTick and reposts itself until the end, then
 * calls onFinish. pause() drops the pending tick and keeps the remaining time; resume() sets a
 * fresh end time from it, so the paused span is not counted. mRunning and mPaused gate the calls:
 * a second pause(), or resume() on a timer that isn't paused, does nothing.
 */
package evdero.freesubscribers.youtubers.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count down like android.os.CountDownTimer that can also pause and resume. start() always
 * counts from the full time, also after the timer finished or was cancelled.
 */
public abstract class CountDownTimer2 {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    // Time left when pause() was called.
    private long mPauseTimeRemaining;
    private boolean mRunning = false;
    private boolean mPaused = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Elapsed realtime keeps counting through deep sleep, so the end time stays fixed to
            // real time passed.
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            // The end is reported only through onFinish; no onTick with zero or less comes before
            // it.
            if (millisLeft <= 0) {
                mRunning = false;
                onFinish();
                return;
            }
            long lastTickStart = SystemClock.elapsedRealtime();
            onTick(millisLeft);
            // onTick may have cancelled or paused the timer.
            if (!mRunning || mPaused) {
                return;
            }
            // The next tick comes one interval later, or at the end when less is left.
            long delay = Math.min(millisLeft, mCountdownInterval) - (SystemClock.elapsedRealtime() - lastTickStart);
            // The time onTick itself took is taken off. With a 1000 ms interval and a 30 ms
            // onTick, the next tick is posted 970 ms later; an onTick longer than the interval
            // gives a delay of 0.
            mHandler.postDelayed(this, delay < 0 ? 0 : delay);
        }
    };

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final void start() {
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    public final void cancel() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mPaused = false;
    }

    public final void pause() {
        if (mRunning && !mPaused) {
            mHandler.removeCallbacks(mTick);
            // Kept as an amount rather than an end time, so time spent paused doesn't use it up.
            // If pause() lands at the very end this can be zero or less, and resume() then posts a
            // tick that goes straight to onFinish.
            mPauseTimeRemaining = mStopTimeInFuture - SystemClock.elapsedRealtime();
            mPaused = true;
        }
    }

    public final void resume() {
        if (mRunning && mPaused) {
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
            mPaused = false;
            mHandler.post(mTick);
        }
    }
}
