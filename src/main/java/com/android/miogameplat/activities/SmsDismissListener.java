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
		smsPayTask.payFactory.mParent.setResult(Activity.RESULT_OK);

		smsPayTask.payFactory.mParent.finish();
		smsPayTask.payFactory.notifyCallerPayResult();
	}
}
