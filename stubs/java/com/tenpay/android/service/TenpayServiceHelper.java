/*
 * Stand-in for the Tenpay service helper, written from its callers (PayFactory tenpay/tenRecharge and the
 * split-out TenpayHandler/TenRechargeHandler). It installs and reaches nothing: the service counts as installed,
 * and pay() posts Message(what, JSON {statusCode, info, result}) to the given Handler saying the user did not pay.
 * Only a test may set paid, for the success form (statusCode "0", result "pay_result=0").
 */
package com.tenpay.android.service;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

public class TenpayServiceHelper {
	/** Tests only: true reports the payment as made. */
	public static boolean paid = false;

	public TenpayServiceHelper(Context context) {
	}

	public void setLogEnabled(boolean enabled) {
	}

	public boolean isTenpayServiceInstalled() {
		return true;
	}

	public void installTenpayService() {
	}

	public void pay(HashMap<String, String> params, Handler handler, int what) {
		String result = paid ? "{\"statusCode\":\"0\",\"info\":\"ok\",\"result\":\"pay_result=0\"}"
				: "{\"statusCode\":\"66200000\",\"info\":\"用户取消\",\"result\":\"\"}";
		handler.sendMessage(handler.obtainMessage(what, result));
	}
}
