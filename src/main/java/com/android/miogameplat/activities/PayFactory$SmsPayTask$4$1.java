package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class PayFactory$SmsPayTask$4$1 implements DialogInterface.OnDismissListener {
	final PayFactory$SmsPayTask$4 owner;

	PayFactory$SmsPayTask$4$1(PayFactory$SmsPayTask$4 owner) {
		this.owner = owner;
	}

	/**
	 * Sets RESULT_OK before finishing the host activity, then notifies the caller of the pay
	 * result.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.task.factory.mParent
		.setResult(Activity.RESULT_OK);
		owner.task.factory.mParent.finish();
		owner.task.factory.notifyCallerPayResult();
	}
}
