/*
 * Processes the messages posted by PurchaseCallback on the Looper it was bound to, and turns SDK
 * results into listener calls on MmPaySdk. An init result of 100 marks the SDK ready and places
 * the order again from the stored code and quantity; any other init result reports failure with
 * the SDK's reason text. A billing result counts as success only when the code is 102 and the map
 * holds a non-blank OrderId.
 */
package com.android.mmpay;

import android.os.Handler;
import android.os.Message;

import com.android.miogameplat.third.ThirdListenner;

import java.util.HashMap;

import mm.purchasesdk.Purchase;

class PurchaseHandler extends Handler
{
	final MmPaySdk.PurchaseCallback callback;

	PurchaseHandler(MmPaySdk.PurchaseCallback callback)
	{
		super();
		this.callback = callback;
	}

	// what == 1: init finished, what == 2: billing finished
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{

		case 1:
		{
			handleInitResult(msg.arg1);
		}
			break;
		case 2:
		{
			handleBillingResult(msg.arg1, (HashMap) msg.obj);
		}
			break;
		default:
			break;
		}
	}

	private void handleInitResult(int code)
	{
		if (code == 100)
		{
			MmPaySdk sdk = callback.sdk;
			sdk.sdkReady = true;
			Purchase purchase = Purchase.getInstance();
			if (purchase != null)
			{
				if (callback.quantity <= 1)
				{
					purchase.order(callback.context, callback.payCode, callback);
				}
				else
				{
					purchase.order(callback.context, callback.payCode, callback.quantity, callback);
				}
			}
		}
		else
		{
			// On a failed init the reason text is passed on, and there is no order id.
			String reason = Purchase.getReason(code);
			MmPaySdk sdk = callback.sdk;
			ThirdListenner lis = sdk.getListenner();
			if (lis != null)
			{
				lis.onThirdPayResult(-1, callback.order.getPayAmount(), callback.order, sdk, reason, null);
			}
		}

	}

	private void handleBillingResult(int code, HashMap arg1)
	{
		MmPaySdk sdk = callback.sdk;
		String resCode = null;
		boolean miguResult = false;
		if (code == 102)
		{
			if (arg1 != null)
			{
				resCode = (String) arg1.get("OrderId");
				// Code 102 with a blank or missing OrderId is still reported as failure.
				if (resCode != null && resCode.trim().length() != 0)
				{
					miguResult = true;
				}
			}
		}
		ThirdListenner lis = sdk.getListenner();
		if (lis != null)
		{
			if (miguResult)
			{
				lis.onThirdPayResult(0, callback.order.getPayAmount(), callback.order, sdk,
						null, resCode);
			}
			else
			{
				// The failure path still passes resCode, which may be null or a blank id.
				lis.onThirdPayResult(-1, callback.order.getPayAmount(), callback.order, sdk,
						null, resCode);
			}
		}
	}

}
