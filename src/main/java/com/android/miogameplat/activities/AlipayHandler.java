/*
 * Handles the result string posted back after an Alipay payment. It extracts the status and memo,
 * checks the signature against the server response, and shows a failure or success dialog on the
 * parent activity. On status 9000 it first records a pay-result context holding the order ID and
 * the pay amount cast to int. Dismissing the success dialog closes the activity.
 */
package com.android.miogameplat.activities;

import android.os.Handler;
import android.os.Message;

import com.android.miogameplat.alipay.ResultChecker;
import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.proto.RechargeByAlipayAndPayResponse;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.utils.IAlertDialog;
import com.android.miogameplat.utils.LogUtil;

final class AlipayHandler extends Handler {

	final PayFactory.AlipayTask task;
    private final RechargeByAlipayAndPayResponse result;
    private final AccountStorage.Account account;
    
    AlipayHandler(PayFactory.AlipayTask task, RechargeByAlipayAndPayResponse result, AccountStorage.Account account) {
    	this.task = task;
    	this.result = result;
    	this.account = account;
    }

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case PayFactory.MSG_PAY_RESULT:
			
			String strRet = (String) msg.obj;
			LogUtil.proto("AlipayTask strRet=" + strRet);
			try {
				String resultStatus;
				String memo;
				// Parsing happens before the signature check. If a marker is missing, substring
				// throws and the catch shows the raw string. Example:
				// "resultStatus={9000};memo={ok};result={...}" gives start 14 and fix 18, so the
				// status is "9000"; the memo spans 26 to 28, giving "ok".
				int start = strRet.indexOf("resultStatus={")+"resultStatus={".length();
				
				int fix = strRet.indexOf("};memo={");
				
				resultStatus = strRet.substring(start, fix);
				fix = strRet.indexOf("};memo={");
				start = fix+"};memo={".length();
				fix = strRet.indexOf("};result={");
				memo = strRet.substring(start, fix);
				// A checkSign value of 1 means the check failed, and the parsed status is ignored.
				if (new ResultChecker(strRet, result.getSign())
						.checkSign() == 1) {
					IAlertDialog.show(
							task.factory.mParent,
							1, null, null, null,
							"支付宝支付失败：验签失败",
							null);
				} else {
					if (resultStatus.equals("9000")) {
						MioGameSDK.MioGamePayOrderInfo orderInfo = 
								new MioGameSDK.MioGamePayOrderInfo(result.getOrderID(), (int) result.getPayAmount());
						MioGameContext.PayResultContext paymentContext = MioGameContext.getInstance().new PayResultContext(0, orderInfo);
						MioGameContext.getInstance().setPayResultContext(paymentContext);
						// The balance is divided by 100 for display, so 1250 shows as "12.5元".
						IAlertDialog.show(
								task.factory.mParent,
								0,
								account != null ? account
										.getUserID() : "",
								result.getBalance() / 100d + "元",
								task.orderID, null, new AlipayDismissListener(this));
					} else {
						IAlertDialog.show(
								task.factory.mParent,
								1, null, null, null,
								"支付宝支付失败："+memo+"("+resultStatus+")", null);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				IAlertDialog.show(task.factory.mParent,
						1, null, null, null,
						"支付宝支付失败："+strRet, null);
			}
		}
	}
}
