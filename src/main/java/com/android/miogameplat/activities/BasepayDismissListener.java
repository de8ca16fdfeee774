/*
 * When a base-pay task's dialog is dismissed, this sets the parent activity's result to OK,
 * finishes the activity, and notifies the caller through the factory.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

final class BasepayDismissListener implements DialogInterface.OnDismissListener {

	final PayFactory.BasepayTask task;
	
	BasepayDismissListener(PayFactory.BasepayTask task) {
		this.task = task;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		task.factory.mParent.setResult(Activity.RESULT_OK);
		task.factory.mParent.finish();
		task.factory.notifyCallerPayResult();
	}
}
