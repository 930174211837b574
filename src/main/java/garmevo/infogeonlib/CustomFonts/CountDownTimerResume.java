package garmevo.infogeonlib.CustomFonts;

import android.os.CountDownTimer;
import android.os.SystemClock;

/**
 * A count-down that can be paused and resumed. pause() keeps the time left and resume() carries on
 * from it; pause while paused and resume while running do nothing. After cancel() or the finish,
 * only start() runs it again (from the full time).
 */
public abstract class CountDownTimerResume {

    private static final int IDLE = 0, RUNNING = 1, PAUSED = 2;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mMillisLeft;
    private long mStopTime;
    private int mState = IDLE;
    private CountDownTimer mTimer;

    public CountDownTimerResume(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts from the full time. */
    public synchronized CountDownTimerResume start() {
        stopTimer();
        mMillisLeft = mMillisInFuture;
        run();
        return this;
    }

    /** Stops the count and keeps the time left; does nothing unless running. */
    public synchronized void pause() {
        if (mState != RUNNING) {
            return;
        }
        stopTimer();
        mMillisLeft = Math.max(0, mStopTime - SystemClock.elapsedRealtime());
        mState = PAUSED;
    }

    /** Carries on from the time left at pause(); does nothing unless paused. */
    public synchronized void resume() {
        if (mState == PAUSED) {
            run();
        }
    }

    public synchronized void cancel() {
        stopTimer();
        mState = IDLE;
    }

    private void run() {
        mState = RUNNING;
        mStopTime = SystemClock.elapsedRealtime() + mMillisLeft;
        mTimer = new CountDownTimer(mMillisLeft, mCountdownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimerResume.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                synchronized (CountDownTimerResume.this) {
                    mTimer = null;
                    mMillisLeft = 0;
                    mState = IDLE;
                }
                CountDownTimerResume.this.onFinish();
            }
        };
        mTimer.start();
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
