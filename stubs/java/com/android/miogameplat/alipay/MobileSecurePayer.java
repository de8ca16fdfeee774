/*
 * Stand-in for the Alipay secure-pay client, written from its callers (PayFactory AlipayTask/AliRechargeTask and
 * the split-out AlipayHandler). It reaches no service: pay() posts Message(what, result string) to the
 * given Handler. The result says the user did not pay; only a test may set paid, for the success form {9000}.
 */
package com.android.miogameplat.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {
	/** Tests only: true reports the payment as made. */
	public static boolean paid = false;

	public boolean pay(String signData, Handler handler, int what, Activity activity) {
		String result = paid ? "resultStatus={9000};memo={};result={}"
				: "resultStatus={6001};memo={用户取消};result={}";
		handler.sendMessage(handler.obtainMessage(what, result));
		return true;
	}
}
