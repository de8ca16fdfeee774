/*
 * When the dialog raised by the Payeco broadcast receiver is dismissed, this sets the parent
 * activity's result to OK, finishes the activity, and notifies the caller via the receiver's
 * factory.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

class PayecoDismissListener implements DialogInterface.OnDismissListener {

	final PayFactory.PayecoBroadcastReceiver receiver;

	PayecoDismissListener(PayFactory.PayecoBroadcastReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		receiver.factory.mParent.setResult(Activity.RESULT_OK);
		receiver.factory.mParent.finish();
		receiver.factory.notifyCallerPayResult();
	}
}
