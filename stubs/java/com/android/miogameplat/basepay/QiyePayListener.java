/*
 * Stand-in for the SHUYOUTONG carrier task's result listener, written from its implementor SmsQiyePayListener
 * (split-out code nothing instantiates; no stand-in task calls it).
 */
package com.android.miogameplat.basepay;

public interface QiyePayListener {
	void onPreQiyePay();

	void onQiyePayResult(String respCode);
}
