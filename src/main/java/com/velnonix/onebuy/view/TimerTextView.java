/*
 * A TextView that counts down once per second and shows the remaining hours, minutes, seconds and
 * a millisecond field as HH:MM:SS:mmm. setTimes loads the starting values, and beginRun starts a
 * tick chain in which run reposts itself through postDelayed every 1000 ms while the run flag is
 * set. Clearing the flag with stopRun ends the chain at the next tick. When day, hour, minute and
 * second all read zero, the registered CutDownInterface is notified.
 */
package com.velnonix.onebuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnonix.onebuy.event.CutDownInterface;

public class TimerTextView extends TextView implements Runnable {

    private long mday;
    private long mhour;
    private long mmin;
    private long msecond;
    private long millisecond;
    private boolean run = false;
    private String strDay;
    private String strHour;
    private String strMin;
    private String strSecond;
    private String strMSecond;
    private CutDownInterface cutDownInterface;

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Expects at least five entries in the order day, hour, minute, second, millisecond; a shorter
     * array throws ArrayIndexOutOfBoundsException.
     */
    public void setTimes(long[] ts){
        mday = ts[0];
        mhour = ts[1];
        mmin = ts[2];
        msecond = ts[3];
        millisecond = ts[4];
    }

    public void setCutDownInterface(CutDownInterface cutDownInterface) {
        this.cutDownInterface = cutDownInterface;
    }

    // Counts down one second, borrowing from minutes, hours and days.
    private void ComputeTime() {
        // Example: 1 day 00:00:00 borrows at each level and becomes 0 days 23:59:59.
        msecond--;
        if (msecond < 0) {
            mmin--;
            msecond = 59;

            if (mmin < 0) {
                mmin = 59;
                mhour--;

                if(mhour<0) {
                    mhour = 23;
                    mday --;
                }
            }
        }
        
    }

    public boolean isRun() {
        return run;
    }

    public void beginRun(){
        // Dropping any pending tick first stops a second beginRun from starting another chain that
        // would tick twice per second.
        removeCallbacks(this);
        run = true;
        run();
    }

    public void stopRun(){
        run = false;
    }

    @Override
    public void run() {
        if (run) {
            ComputeTime();
            if(mday<10L){
                strDay = "0" + mday;
            } else {
                strDay = mday + "";
            }
            if(mhour < 10) {
                strHour = "0" + mhour;
            } else {
                strHour = "" + mhour;
            }
            if(mmin < 10) {
                strMin = "0" + mmin;
            } else {
                strMin = "" + mmin;
            }
            if(msecond < 10L) {
                strSecond = "0" + msecond;
            } else {
                strSecond = "" + msecond;
            }
            
            // Pads the millisecond value to three digits, e.g. 5 becomes "005"; no code shown here
            // changes it after setTimes.
            if(millisecond<10L) {
                strMSecond = "00" + millisecond;
            } else if(millisecond<100L){
                strMSecond = "0"+ millisecond;
            } else {
                strMSecond = millisecond + "";
            }
            
            // Days are padded into strDay but left out of the displayed text.
            setText(strHour + ":" + strMin + ":" + strSecond + ":" + strMSecond);
            postDelayed(this, 1000);
            if(mday==0L && mhour==0L && mmin==0L && msecond==0L){
                cutDownInterface.onCutDownEnd();
            }
        } else {
            removeCallbacks(this);
        }
    }
}
