/*
 * Stand-in for the Alipay result signature checker, written from its callers (the split-out
 * AlipayHandler / AliRechargeHandler): checkSign() gives 0 when the result passes, 1 when it fails.
 * It can verify no real signature, so it fails every result; only a test may set paid, and then it passes.
 */
package com.android.miogameplat.alipay;

public class ResultChecker {
	/** Tests only: true lets results pass the check. */
	public static boolean paid = false;

	public ResultChecker(String result, String sign) {
	}

	public int checkSign() {
		return paid ? 0 : 1;
	}
}
