package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class PayFactory$SmsPayTask$4$1 implements DialogInterface.OnDismissListener {
	final SmsPayListener owner;

	PayFactory$SmsPayTask$4$1(SmsPayListener owner) {
		this.owner = owner;
	}

	/**
	 * Sets RESULT_OK before finishing the host activity, then notifies the caller of the pay
	 * result.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.smsPayTask.factory.mParent
		.setResult(Activity.RESULT_OK);
		owner.smsPayTask.factory.mParent.finish();
		owner.smsPayTask.factory.notifyCallerPayResult();
	}
}
