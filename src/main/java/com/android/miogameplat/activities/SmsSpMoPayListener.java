/*
 * Tracks an SP MO SMS payment: onPreSpMoPay marks the task as sending. A "SUCCESS" result
 * schedules the factory's delay runnable at 20 seconds and the SMS monitor at 18 seconds, then
 * shows the waiting view while still sending. Any other code clears the flag and shows the code in
 * an error dialog.
 */
package com.android.miogameplat.activities;

import com.android.miogameplat.basepay.SpMoPayListener;
import com.android.miogameplat.utils.IAlertDialog;
import com.android.miogameplat.utils.LogUtil;

class SmsSpMoPayListener implements SpMoPayListener {

	final PayFactory.SmsPayTask task;
	
	SmsSpMoPayListener(PayFactory.SmsPayTask task) {
		this.task = task;
	}
	
	@Override
	public void onPreSpMoPay() {
		task.smsSending = 1;
	}

	@Override
	public void onSpMoPayResult(String respCode) {
		if (respCode.equals("SUCCESS")) {
			LogUtil.i("spMoPay successed.");
			
			task.factory.delayHandler = task.factory.new SmsDelayHandler();
			task.factory.delayThread = task.factory.new SmsDelayThread();
			task.factory.delayHandler.postDelayed(task.factory.delayThread, 20000);

			task.factory.smsMonitorHandler = task.factory.new SmsMonitorHandler();
			// The monitor receives the first extensive param, whereas the Qiye listener passes the
			// base type in this position.
			task.factory.smsMonitorThread = task.factory.new SmsMonitorThread(task.sms.getExtensiveParams()[0],
					task.sms.getSequenceNo());
			task.factory.smsMonitorHandler.postDelayed(task.factory.smsMonitorThread, 18000);
			if (task.factory.mWaitingController != null) {
				if (task.smsSending == 1) {
					task.factory.mWaitingController.showWaiting(
							true, task.displayInfo);
				}
			}
			
		
		} else {
			task.smsSending = 0;
			IAlertDialog.show(task.factory.mParent, 1, null, null, null,
					respCode, null);
		}
	}

}
