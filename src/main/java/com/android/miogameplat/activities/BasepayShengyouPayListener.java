/*
 * Receives the Shengyou result through its onSohuPayResult callback. Here the success code is
 * "10", not the "0" used by the Feng and Sohu listeners. On success the stored response goes to
 * the task's onPostExecute; otherwise the code is shown in an error dialog.
 */
package com.android.miogameplat.activities;

import com.android.miogameplat.basepay.ShengyouPayListener;
import com.android.miogameplat.proto.RechargeByWapBaseAndPayResponse;
import com.android.miogameplat.utils.IAlertDialog;

final class BasepayShengyouPayListener implements ShengyouPayListener{

	final PayFactory.BasepayTask task;  
	
	private final RechargeByWapBaseAndPayResponse result;
	
	BasepayShengyouPayListener(PayFactory.BasepayTask task, RechargeByWapBaseAndPayResponse result) {
		this.task = task;
		this.result = result;
	}
	
	
	@Override
	public void onSohuPayResult(String respCode) {
		if (respCode.equals("10")) {
			task.onPostExecute(result);
		} else {
			IAlertDialog.show(task.factory.mParent, 1,
					null, null, null, respCode, null);
		}
	}

}
