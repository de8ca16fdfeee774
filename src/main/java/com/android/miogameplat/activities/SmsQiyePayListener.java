/*
 * Tracks a Qiye SMS payment: onPreQiyePay sets the task's smsSending flag to 1. A "SUCCESS" result
 * schedules the factory's delay runnable after 20 seconds and the SMS monitor, given the base type
 * and sequence number, after 18 seconds. Any other code clears the flag and shows the code in an
 * error dialog.
 */
package com.android.miogameplat.activities;

import com.android.miogameplat.basepay.QiyePayListener;
import com.android.miogameplat.utils.IAlertDialog;

class SmsQiyePayListener implements QiyePayListener {

	final PayFactory.SmsPayTask task;
	
	SmsQiyePayListener(PayFactory.SmsPayTask task) {
		this.task = task;
	}
	
	@Override
	public void onPreQiyePay() {
		task.smsSending = 1;
	}

	@Override
	public void onQiyePayResult(String respCode) {
		if (respCode.equals("SUCCESS")) {
			task.factory.delayHandler = task.factory.new SmsDelayHandler();
			task.factory.delayThread = task.factory.new SmsDelayThread();
			task.factory.delayHandler.postDelayed(task.factory.delayThread, 20000);

			task.factory.smsMonitorHandler = task.factory.new SmsMonitorHandler();
			task.factory.smsMonitorThread = task.factory.new SmsMonitorThread(task.sms.getBaseType(), task.sms.getSequenceNo());
			task.factory.smsMonitorHandler.postDelayed(task.factory.smsMonitorThread, 18000);
			
			if (task.factory.mWaitingController != null) {
				// The waiting view is shown only when a controller exists and the flag is still 1.
				if (task.smsSending == 1) {
					task.factory.mWaitingController.showWaiting(true, task.displayInfo);
				}
			}
		} else {
			task.smsSending = 0;
			IAlertDialog.show(task.factory.mParent, 1, null, null, null,
					respCode, null);
		}
	}

}
