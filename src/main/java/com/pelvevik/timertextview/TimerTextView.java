/*
 * TextView that counts down a day, hour, minute and second value once per second by re-posting
 * itself as a Runnable, then shows a fixed label when the count ends or is stopped.
 */
package com.pelvevik.timertextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {

	private long mday;
	private long mhour;
	private long mmin;
	private long msecond;
	private boolean run = false;

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 输入的时间格式是 节点值为 天，时，分，秒 类似 {23,0,10,30,}
	public void setTimes(long[] times) {
		// The array needs at least four elements, in day, hour, minute, second order.
		this.mday = times[0];
		this.mhour = times[1];
		this.mmin = times[2];
		this.msecond = times[3];

	}

	/**
	 * Subtracts one second with borrow, so 1,0,0,0 becomes 0,23,59,59.
	 */
	private void ComputeTime() {
		msecond--;
		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 23;
					mday--;
				}
			}
		}
	}

	public boolean isRun() {
		if (this.mday < 0)
			return false;
		// The countdown stops at all zeros or once the day count goes negative, whatever the run
		// flag is.
		if (mday == 0 && mhour == 0 && mmin == 0 && msecond == 0)
			return false;
		return this.run;

	}

	public void beginRun() {
		this.run = true;
		// Removes any pending tick so repeated calls do not stack several one-second loops.
		removeCallbacks(this);
		run();
	}

	public void stopRun() {
		this.run = false;
	}

	public void run() {
		if (isRun()) {
			ComputeTime();
			String strTime = mday + "天:" + mhour + "时:" + mmin + "分:" + msecond
					+ "秒";

			setText(strTime);
			// The first tick decrements at once, so the display starts one second below the value
			// that was set.
			postDelayed(this, 1000);
		} else {
			removeCallbacks(this);
			setText("开始秒杀");
		}
	}

}
