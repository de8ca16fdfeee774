/*
 * On dialog dismissal, this finishes the parent activity and notifies the caller, without setting
 * a result code first.
 */
package com.android.miogameplat.activities;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	final PayFactory factory;

	FinishOnDismissListener(PayFactory factory) {
		this.factory = factory;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		factory.mParent.finish();
		factory.notifyCallerPayResult();
	}
}
