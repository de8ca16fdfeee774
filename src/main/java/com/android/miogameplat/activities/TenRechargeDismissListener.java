/*
 * When its dialog is dismissed, marks the recharge task's parent activity RESULT_OK, finishes it,
 * and then has the pay factory notify its caller of the result.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class TenRechargeDismissListener implements DialogInterface.OnDismissListener
{
	TenRechargeHandler handler;
	TenRechargeDismissListener(TenRechargeHandler h){
		handler = h;
	}
	public void onDismiss(DialogInterface dialog)
	{
		handler.tenRechargeTask.payFactory.mParent.setResult(Activity.RESULT_OK);
		handler.tenRechargeTask.payFactory.mParent.finish();
		handler.tenRechargeTask.payFactory.notifyCallerPayResult();
	}
}
