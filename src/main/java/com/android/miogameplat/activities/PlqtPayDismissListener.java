/*
 * When the dialog raised by an SMS pay listener closes, this reaches the factory through its
 * smsPayTask, sets the parent's result to OK, finishes the activity, and notifies the caller.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class PlqtPayDismissListener implements DialogInterface.OnDismissListener {
	final SmsPayListener owner;

	PlqtPayDismissListener(SmsPayListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.smsPayTask.factory.mParent
		.setResult(Activity.RESULT_OK);
		owner.smsPayTask.factory.mParent.finish();
		owner.smsPayTask.factory.notifyCallerPayResult();
	}
}
