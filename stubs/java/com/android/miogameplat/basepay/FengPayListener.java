/*
 * Stand-in for the PHOENIX carrier task's result listener, written from its implementor BasepayFengPayListener
 * (split-out code nothing instantiates; no stand-in task calls it).
 */
package com.android.miogameplat.basepay;

public interface FengPayListener {
	void onFengPayResult(String respCode);
}
