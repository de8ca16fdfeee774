/*
 * When its dialog is dismissed, marks the Tenpay task's parent activity RESULT_OK, finishes it,
 * and then has the pay factory notify its caller of the result.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class TenpayDismissListener implements DialogInterface.OnDismissListener
{
	private TenpayHandler handler;

	TenpayDismissListener(TenpayHandler h){
		handler = h;
	}
	
	public void onDismiss(DialogInterface dialog)
	{
		handler.tenpayTask.payFactory.mParent.setResult(Activity.RESULT_OK);
		handler.tenpayTask.payFactory.mParent.finish();
		handler.tenpayTask.payFactory.notifyCallerPayResult();
	}
}
