/*
 * Holds what is needed to report an order receipt and sends it with one send() call, which returns
 * whether the report went through.
 */
package com.android.miogameplat.proto;

import android.content.Context;

import com.android.miogameplat.utils.LogUtil;

public class SendOrderReceiptInfo {
	private Context context = null;
	private String sequenceNo = null;
	
	/**
	 * -1 marks an unset value; send() refuses while smsSendResult or type is still -1.
	 */
	private int smsSendResult = -1;

	// 订单类型
	private int type = -1;

	
	//发送失败时，具体的错误描述。
	private String failedDesc = null;
	
	public SendOrderReceiptInfo(Context context, String sequenceNo, int smsSendResult,int type,String failedDesc) {
		this.context = context;
		this.sequenceNo = sequenceNo;
		this.smsSendResult = smsSendResult;
		this.type = type;
		this.failedDesc = failedDesc;

		
	}
	
	/**
	 * Short-circuit || means orderReceipt runs only when every earlier check passes; a null reply
	 * counts as failure. Example: type -1 logs and returns false without any call.
	 */
	public boolean send() {
		if (context == null || sequenceNo == null || sequenceNo.equals("") || smsSendResult == -1 ||  type == -1
				|| JsonOA.Billing.orderReceipt(context, sequenceNo, smsSendResult,type,failedDesc) == null) {
			LogUtil.i("SendOrderReceipt err");
			return false;
		}
		return true;
	}
}
