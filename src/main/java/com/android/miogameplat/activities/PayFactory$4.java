package com.android.miogameplat.activities;

import android.content.DialogInterface;

class PayFactory$4 implements DialogInterface.OnDismissListener {

	final PayFactory factory;

	PayFactory$4(PayFactory factory) {
		this.factory = factory;
	}

	/**
	 * Finishes the host activity, then notifies the caller. No result code is set here.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		factory.mParent.finish();
		factory.notifyCallerPayResult();
	}
}
