/*
 * When its dialog is dismissed, marks the SMS task's parent activity RESULT_OK, finishes it, and
 * then tells the factory to notify its caller of the pay result.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class SmsDismissListener implements DialogInterface.OnDismissListener{

	PayFactory.SmsPayTask smsPayTask;
	SmsDismissListener(PayFactory.SmsPayTask task){
		smsPayTask = task;
	}
	
	public void onDismiss(DialogInterface dialog)
	{
		smsPayTask.factory.mParent.setResult(Activity.RESULT_OK);

		smsPayTask.factory.mParent.finish();
		smsPayTask.factory.notifyCallerPayResult();
	}
}
