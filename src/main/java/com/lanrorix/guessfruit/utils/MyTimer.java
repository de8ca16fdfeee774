package com.lanrorix.guessfruit.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back on the main thread once the interval has passed, and again every interval when it
 * repeats, until stopTimer.
 */
public class MyTimer {

	public interface CallBack {
		public void timerCallBack(String tag);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long interval;
	private final CallBack callBack;
	private final boolean repeat;
	private final String tag;
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// the next tick is queued first, so a callback that stops the timer removes it
			if (repeat) {
				handler.postDelayed(this, interval);
			} else {
				running = false;
			}
			callBack.timerCallBack(tag);
		}
	};

	public MyTimer(long interval, CallBack callBack, boolean repeat, String tag) {
		this.interval = interval;
		this.callBack = callBack;
		this.repeat = repeat;
		this.tag = tag;
	}

	public void startTimer() {
		if (running) {
			return;
		}
		running = true;
		handler.postDelayed(tick, interval);
	}

	// 可重复调用
	public void stopTimer() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
