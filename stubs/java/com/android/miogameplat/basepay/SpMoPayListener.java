/*
 * Stand-in for the SP carrier task's result listener, written from its implementor SmsSpMoPayListener
 * (split-out code nothing instantiates; no stand-in task calls it).
 */
package com.android.miogameplat.basepay;

public interface SpMoPayListener {
	void onPreSpMoPay();

	void onSpMoPayResult(String respCode);
}
