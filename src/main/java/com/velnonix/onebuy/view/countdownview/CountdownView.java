package com.velnonix.onebuy.view.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown to the draw, shown as "hh:mm:ss:xx" (hundredths of a second; hours only when asked)
 * and updated every 10 ms. When it reaches zero it shows zero and tells the
 * {@link OnCountdownEndListener}.
 */
public class CountdownView extends TextView {

    /** Told once, when the countdown reaches zero. */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private static final long INTERVAL = 10;

    private CountDownTimer mTimer;
    private boolean mShowHour;
    private OnCountdownEndListener mEndListener;
    /** Elapsed-realtime at which the running countdown ends, 0 when none is running. */
    private long mEndTime;

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the hours are shown; without them the minutes count the whole time. */
    public void setShowHour(boolean showHour) {
        mShowHour = showHour;
    }

    public void setEndListener(OnCountdownEndListener listener) {
        mEndListener = listener;
    }

    /** Starts counting down from the given milliseconds, replacing a countdown under way. */
    public void start(long millis) {
        stop();
        updateShow(millis);
        if (millis <= 0) {
            return;
        }
        mEndTime = SystemClock.elapsedRealtime() + millis;
        mTimer = new CountDownTimer(millis, INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                mEndTime = 0;
                updateShow(0);
                if (mEndListener != null) {
                    mEndListener.onEnd(CountdownView.this);
                }
            }
        };
        mTimer.start();
    }

    /** Stops the countdown where it is, without telling the end listener. */
    public void stop() {
        mEndTime = 0;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimer == null && mEndTime > 0) {
            // Resume a countdown held while detached; one that ran out meanwhile ends at once.
            start(Math.max(mEndTime - SystemClock.elapsedRealtime(), 1));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDetachedFromWindow();
    }

    private void updateShow(long millis) {
        long hour = millis / (60 * 60 * 1000);
        long minute = mShowHour ? millis % (60 * 60 * 1000) / (60 * 1000) : millis / (60 * 1000);
        long second = millis % (60 * 1000) / 1000;
        long hundredth = millis % 1000 / 10;
        if (mShowHour) {
            setText(String.format(Locale.US, "%02d:%02d:%02d:%02d", hour, minute, second, hundredth));
        } else {
            setText(String.format(Locale.US, "%02d:%02d:%02d", minute, second, hundredth));
        }
    }
}
