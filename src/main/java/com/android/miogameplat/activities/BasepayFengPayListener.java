/*
 * Receives the Feng pay response code for a base-pay task. Only code "0" passes the stored server
 * response to the task's onPostExecute; any other code is shown as-is in a failure dialog on the
 * parent activity.
 */
package com.android.miogameplat.activities;

import com.android.miogameplat.basepay.FengPayListener;
import com.android.miogameplat.proto.RechargeByWapBaseAndPayResponse;
import com.android.miogameplat.utils.IAlertDialog;

final class BasepayFengPayListener  implements FengPayListener {

	final PayFactory.BasepayTask task;  
	
	private final RechargeByWapBaseAndPayResponse result;  
	
	BasepayFengPayListener(PayFactory.BasepayTask task, RechargeByWapBaseAndPayResponse result) {
		this.task = task;
		this.result = result;
	}
	
	@Override
	public void onFengPayResult(String respCode) {
		if (respCode.equals("0")) {
			task.onPostExecute(result);
		} else {
			IAlertDialog.show(task.factory.mParent, 1,
					null, null, null, respCode, null);
		}
	}
}
