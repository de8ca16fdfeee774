/*
 * Takes the phone number entered for an SMS payment and does nothing unless the task accepts it.
 * If accepted, it hides the input dialog, stores the number, and starts the task's spmoTask with
 * the SMS order fields plus the number.
 */
package com.android.miogameplat.activities;

import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.utils.LogUtil;

class SmsInputPhoneListener implements InputPhoneListener {
	
	final PayFactory.SmsPayTask task;
	
	SmsInputPhoneListener(PayFactory.SmsPayTask task) {
		this.task = task;
	}
	
	@Override
	public void onInputResult(String phoneNo) {
		if (task.checkInputPhone(phoneNo)) {
			LogUtil.i("onInputResult:" + phoneNo);
			task.factory.mWaitingController.hideInputPhoneNoDlg();
			AccountStorage as = AccountStorage.getInstance(task.factory.mParent);
			String oldPhoneNo = as.readPhoneNumber();
			// The number is saved only when it differs from the stored one.
			if (phoneNo != null && !phoneNo.equals(oldPhoneNo)) {
				AccountStorage.getInstance(task.factory.mParent).savePhoneNumber(phoneNo);
			}
			
			// Needs at least six extensive params; indexes 0 to 5 go in by position, before the
			// phone number.
			task.spmoTask.execute(
					task.sms.getSequenceNo(), 
					task.sms.getChannelID(),
					task.sms.getProductID(), 
					task.sms.getBaseType(),
					task.sms.getExtensiveParams()[0], 
					task.sms.getExtensiveParams()[1], 
					task.sms.getExtensiveParams()[2], 
					task.sms.getExtensiveParams()[3], 
					task.sms.getExtensiveParams()[4], 
					task.sms.getExtensiveParams()[5],
					phoneNo);
		}
	}

}
