/*
 * Handles the MSG_PAY_RESULT message of a Tencent recharge task on this handler's thread. It
 * parses the JSON reply into a TenpayResult with Gson, reads pay_result from the URL-encoded
 * result string, and shows a failure dialog or a success dialog. On success it stores a
 * PayResultContext built from the RechargeByTencentResponse given to the constructor. The success
 * dialog's TenRechargeDismissListener then finishes the parent activity.
 */
package com.android.miogameplat.activities;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.proto.RechargeByTencentResponse;
import com.android.miogameplat.proto.TenpayResult;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.utils.IAlertDialog;
import com.android.miogameplat.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.net.URLDecoder;

class TenRechargeHandler extends Handler
{
	
	PayFactory.TenRechargeTask tenRechargeTask;
	/**
	 * The server response for this recharge; it supplies the order id, amount and balance reported
	 * on success, not the Tenpay reply.
	 */
	private final RechargeByTencentResponse result;
	private final AccountStorage.Account account;
	
	TenRechargeHandler(PayFactory.TenRechargeTask task,RechargeByTencentResponse result,AccountStorage.Account account){
		tenRechargeTask = task;
		this.result = result;
		this.account = account;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == PayFactory.MSG_PAY_RESULT)
		{
			TenpayResult tenpayResult = null;
			
			String strRet = (String) msg.obj;
			LogUtil.proto("TenpayTask strRet=" + strRet);
			
			if (strRet != null)
			{
				Gson gson = new Gson();

				try
				{
					// Malformed JSON is only logged here, leaving tenpayResult null so the check
					// below shows the network error dialog.
					tenpayResult = gson.fromJson(strRet, TenpayResult.class);
				}
				catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				}
			}
			
			// A null reply, unparsable JSON, or a missing status code or result all end here.
			if (tenpayResult == null || tenpayResult.getStatusCode() == null || tenpayResult.getResult() == null)
			{
				// error in network connection
				
				IAlertDialog.show(tenRechargeTask.payFactory.mParent, 1, null, null, null, "财付通网络错误", null);
				
				return;
			}
			
			// Wrap the decoded result in a dummy URL so its query parameters can be parsed

			Uri resultUrl = Uri.parse("http://example.com/?" + URLDecoder.decode(tenpayResult.getResult()));

			String payResult = resultUrl.getQueryParameter("pay_result");
			
			// Both the status code and pay_result must be exactly "0"; a missing pay_result
			// parameter reads as null and counts as failure.
			if (!"0".equals(tenpayResult.getStatusCode()) || !"0".equals(payResult))
			{
				IAlertDialog.show(tenRechargeTask.payFactory.mParent, 1, null, null, null, "财付通充值失败：" + tenpayResult.getInfo(), null);
				return;
			}
			
			// The amount is truncated to int for the order info.
			MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(result.getOrderID(), (int)result.getAmount());
			MioGameContext.PayResultContext payResultContext = MioGameContext.getInstance().new PayResultContext(0, orderInfo);
			MioGameContext.getInstance().setPayResultContext(payResultContext);
			// The balance text is the balance divided by 100 with 元 appended, so a balance of 1250
			// displays as 12.5元.
			IAlertDialog.show(tenRechargeTask.payFactory.mParent, 0, account != null ? account.getUserID() : "", result.getBalance() / 100.0 + "元", tenRechargeTask.orderID, null,
					new TenRechargeDismissListener(this));
		}
	}
	
}
