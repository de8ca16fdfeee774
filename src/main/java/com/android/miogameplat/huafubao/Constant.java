/*
 * Update-check endpoint and asset name of the bundled plugin apk.
 */
package com.android.miogameplat.huafubao;

public class Constant {
	public static final String SERVER_URL = "http://payment.umpay.com/hfwebbusi/pay/wxVersionUpdate.do";
	public static final String PAY_PLUGIN_NAME = "huafubaopsV1.2.0_0002.apk";
}
