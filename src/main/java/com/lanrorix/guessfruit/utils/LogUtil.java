/*
 * Wraps android.util.Log behind one global level. Each method prints only when the current level's
 * value is at least its own threshold, so NON (0) prints nothing and PROTO (6) prints everything.
 * Null messages are never logged. proto needs the highest level but logs at info priority.
 */
package com.lanrorix.guessfruit.utils;

import android.util.Log;

public final class LogUtil {
	/**
	 * 日志级别枚举
	 */
	public enum LOGLEVEL {
		NON(0),
		VERBOSE(1),
		DEBUG(2),
		INFO(3),
		WARNING(4),
		ERROR(5),
		PROTO(6);

		int mnLevel = 0;

		LOGLEVEL(int mnLevel) {
			this.mnLevel = mnLevel;
		}

		public int GetValue() {
			return mnLevel;
		}
	}

	private static final String sTag = "guessfurit";
	/**
	 * Both the starting level and the value logOn restores; as NON, it keeps every method silent
	 * until a higher level is set here.
	 */
	private static LOGLEVEL default_log_Level = LOGLEVEL.NON;
	private static LOGLEVEL Log_Level = default_log_Level;

	public static void logOn() {
		Log_Level = default_log_Level;
	}

	public static void logOff() {
		Log_Level = LOGLEVEL.NON;
	}

	/**
	 * print log
	 */
	public static void v(String msg) {
		if (Log_Level.GetValue() >= LOGLEVEL.VERBOSE.GetValue()
				&& msg != null) {
			Log.v(sTag, msg);
		}
	}

	public static void d(String msg) {
		if (Log_Level.GetValue() >= LOGLEVEL.DEBUG.GetValue() && msg != null) {
			Log.d(sTag, msg);
		}
	}

	public static void i(String msg) {
		if (Log_Level.GetValue() >= LOGLEVEL.INFO.GetValue() && msg != null) {
			Log.i(sTag, msg);
		}
	}

	public static void w(String msg) {
		if (Log_Level.GetValue() >= LOGLEVEL.WARNING.GetValue() && msg != null) {
			Log.w(sTag, msg);
		}
	}

	public static void e(String msg) {
		if (Log_Level.GetValue() >= LOGLEVEL.ERROR.GetValue() && msg != null) {
			Log.e(sTag, msg);
		}
	}

	public static void e(String msg, Throwable t) {
		if (Log_Level.GetValue() >= LOGLEVEL.ERROR.GetValue() && msg != null) {
			Log.e(sTag, msg, t);
		}
	}
	
	public static void proto(String msg) {
		if (Log_Level.GetValue() >= LOGLEVEL.PROTO.GetValue() && msg != null) {
			Log.i(sTag, msg);
		}
	}
}
