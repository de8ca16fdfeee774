/*
 * Stand-in for the PLQT carrier task's result listener, written from its implementor SmsPayListener
 * (split-out code nothing instantiates; no stand-in task calls it).
 */
package com.android.miogameplat.basepay;

public interface PlqtPayListener {
	void onPrePlqtPay();

	void onPlqtPayResult(String result);
}
