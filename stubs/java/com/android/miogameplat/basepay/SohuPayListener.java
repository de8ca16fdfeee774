/*
 * Stand-in for the SOHU carrier task's result listener, written from its implementor BasepaySohuPayListener
 * (split-out code nothing instantiates; no stand-in task calls it).
 */
package com.android.miogameplat.basepay;

public interface SohuPayListener {
	void onSohuPayResult(String respCode);
}
