/*
 * When the success dialog from an Alipay recharge closes, this sets the parent activity's result
 * to OK, finishes the activity, and then notifies the caller through the task's factory.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class AliRechargeDismissListener implements DialogInterface.OnDismissListener {
	final AliRechargeHandler owner;

	AliRechargeDismissListener(AliRechargeHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.task.factory.mParent
		.setResult(Activity.RESULT_OK);
		owner.task.factory.mParent.finish();
		owner.task.factory.notifyCallerPayResult();
	}
}
