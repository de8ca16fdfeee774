/*
 * Receives the outcome of an SMS payment for a PayFactory.SmsPayTask. onPrePlqtPay shows the
 * factory's waiting indicator if there is one, and onPlqtPayResult hides it. On success it records
 * a PayResultContext and shows a success dialog; dismissing that dialog finishes the parent
 * activity and notifies the caller. On failure it resets smsSending and shows the returned text in
 * a failure dialog.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.content.DialogInterface;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.basepay.PlqtPayListener;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.utils.IAlertDialog;

class SmsPayListener implements PlqtPayListener
{

	PayFactory.SmsPayTask smsPayTask;
	SmsPayListener(PayFactory.SmsPayTask task){
		smsPayTask = task;
	}
	
	public void onPrePlqtPay()
	{
		if (smsPayTask.factory.mWaitingController != null)
		{
			smsPayTask.factory.mWaitingController.showWaiting(true, "请稍候...");
		}
	}

	public void onPlqtPayResult(String str)
	{
		if (smsPayTask.factory.mWaitingController != null)
		{
			smsPayTask.factory.mWaitingController.hideWaitingInfo();
		}
		// Only an exact match of this success text counts as success; any other text is treated as
		// a failure and shown to the user as given.
		if (str.equals("支付成功"))
		{
			AccountStorage.Account account = MioGameContext.getInstance().getCurAccount();
			
			// The factory's amount is used when it is positive; with mPayAmount 0 and
			// smsRechargeAmount 500, the order info gets 500.
			MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(smsPayTask.smsOrderID, (int) (smsPayTask.factory.mPayAmount > 0 ? smsPayTask.factory.mPayAmount : smsPayTask.smsRechargeAmount));
			MioGameContext.PayResultContext payResultContext = MioGameContext.getInstance().new PayResultContext(0, orderInfo);
			MioGameContext.getInstance().setPayResultContext(payResultContext);

			IAlertDialog.show(smsPayTask.factory.mParent,
					0,
					account != null ? account.getUserID() : "", null,
					smsPayTask.smsOrderID, null, new DialogInterface.OnDismissListener()
					{
						public void onDismiss(DialogInterface dialog)
						{
							smsPayTask.factory.mParent.setResult(Activity.RESULT_OK);
							smsPayTask.factory.mParent.finish();
							smsPayTask.factory.notifyCallerPayResult();
						}
					});
		}
		else
		{
			// SMS SEND FAILED
			smsPayTask.smsSending = 0;

			// Resetting smsSending before the failure dialog lets the task send again.
			IAlertDialog.show(smsPayTask.factory.mParent,
					1, null, null, null,
					str, null);
		}
	}
}
