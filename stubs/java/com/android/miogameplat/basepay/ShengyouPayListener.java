/*
 * Stand-in for the SHENGYOU carrier task's result listener, written from its implementor BasepayShengyouPayListener
 * (split-out code nothing instantiates; no stand-in task calls it).
 */
package com.android.miogameplat.basepay;

public interface ShengyouPayListener {
	/** Named as its one implementor names it. */
	void onSohuPayResult(String respCode);
}
