/*
 * Stand-in for the payeco (UnionPay) plugin screen, written from its caller (PayFactory.UnionPayTask and
 * PayecoBroadcastReceiver). It reaches no site: on create it reads the request XML from extra "upPay.Req"
 * (elements orderId and amount), broadcasts com.payeco.plugin.payend.broadcast.miberry with an XML reply in
 * extra "upPay.Rsp" that says the order was not paid, and finishes. Only a test may set paid, for the success
 * form (respCode 0000, orderId "xx" + order id + "|").
 */
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payeco.android.plugin.a.c.h;
import com.payeco.android.plugin.a.d.f;

public class PayecoPluginLoadingActivity extends Activity {
	/** Tests only: true reports the payment as made. */
	public static boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		h req = (h) f.a(getIntent().getStringExtra("upPay.Req"), h.class, 1);
		String amount = req.e().length() > 0 ? req.e() : "0";
		String rsp = "<upPay><respCode>" + (paid ? "0000" : "9999") + "</respCode><respDesc>"
				+ (paid ? "支付成功" : "未支付") + "</respDesc><orderId>xx" + req.c() + "|</orderId><amount>"
				+ amount + "</amount></upPay>";
		sendBroadcast(new Intent("com.payeco.plugin.payend.broadcast.miberry").setPackage(getPackageName())
				.putExtra("upPay.Rsp", rsp));
		finish();
	}
}
