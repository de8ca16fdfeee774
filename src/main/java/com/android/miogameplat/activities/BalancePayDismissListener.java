/*
 * After a balance payment's dialog is dismissed, this logs the event, sets the parent activity's
 * result to OK, finishes the activity, and then notifies the caller through the task's factory.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.miogameplat.utils.LogUtil;

class BalancePayDismissListener implements DialogInterface.OnDismissListener {

	final PayFactory.BalancePayTask task;

	BalancePayDismissListener(PayFactory.BalancePayTask task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LogUtil.i("onDismiss().");
		task.factory.mParent.setResult(Activity.RESULT_OK);
		task.factory.mParent.finish();
		task.factory.notifyCallerPayResult();
	}
}
