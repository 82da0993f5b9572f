/*
 * Counts a day/hour/minute/second value down by one second per tick on the view's own message
 * queue, redrawing its text each time. setTimes loads the start value and beginRun starts the
 * chain of ticks; each tick re-posts itself after 1000 ms while the run flag is set. stopRun
 * clears that flag, and the next tick then removes pending callbacks instead of continuing. When
 * every field reaches zero, the listener is told the countdown ended.
 */
package com.velnonix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnonix.onebuy.event.CutDownInterface;

/**
 * 倒计时
 */
public class TimerTextView extends TextView implements Runnable
{
	private boolean run = false;
	private long mday, mhour, mmin, msecond;//天，小时，分钟，秒

	private String strDay;
	private String strHour;
	private String strMin;
	private String strSecond;
	private CutDownInterface cutDownInterface;

	public TimerTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

	}

	/**
	 * Expects at least four entries in the order day, hour, minute, second; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setTimes(long times[])
	{
		this.mday = times[0];
		this.mhour = times[1];
		this.mmin = times[2];
		this.msecond = times[3];
	}
	/**
	 * @param cutDownInterface the cutDownInterface to set
	 */
	public void setCutDownInterface(CutDownInterface cutDownInterface)
	{
		this.cutDownInterface = cutDownInterface;
	}

	/**
	 * Borrows down the units, e.g. 0d 1h 0m 0s: second becomes -1 so it is set to 59 and minute
	 * drops to -1, which becomes 59 and drops hour to 0, giving 0h 59m 59s.
	 */
	private void ComputeTime()
	{
		msecond--;
		if (msecond < 0)
		{
			mmin--;
			msecond = 59;
			if (mmin < 0)
			{
				mmin = 59;
				mhour--;
				if (mhour < 0)
				{
					mhour = 23;
					mday--;
				}

			}
		}

	}

	@Override
	public void run()
	{
		if (run)
		{
			ComputeTime();
			if (mday < 10)
			{
				strDay = 0 + "" + mday;
			} else
			{
				strDay = "" + mday;
			}
			if (mhour < 10)
			{
				strHour = 0 + "" + mhour;
			} else
			{
				strHour = "" + mhour;
			}
			if (mmin < 10)
			{
				strMin = 0 + "" + mmin;
			} else
			{
				strMin = "" + mmin;
			}
			if (msecond < 10)
			{
				strSecond = 0 + "" + msecond;
			} else
			{
				strSecond = "" + msecond;
			}
			// Only minutes and seconds reach the displayed text.
			this.setText("（还剩" + strMin + "分" + strSecond + "秒）");
			this.postDelayed(this, 1000);
			// The next tick is posted before this check, so ticking goes on past zero unless
			// stopRun is called.
			if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0)
			{
				cutDownInterface.onCutDownEnd();
			}
		} else
		{
			this.removeCallbacks(this);
		}
	}

	public boolean isRun()
	{
		return run;
	}

	public void beginRun()
	{
		run = true;
		// Clearing any pending tick first keeps repeated beginRun calls from running two chains
		// that tick twice per second.
		this.removeCallbacks(this);
		run();
	}

	public void stopRun()
	{
		run = false;
	}
}
