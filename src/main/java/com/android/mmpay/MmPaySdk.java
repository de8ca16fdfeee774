/*
 * Adapts the generic third-party payment provider to the Purchase SDK. The constructor stores the
 * app credentials and a table of pay codes under keys "PAY_CODE_<unit>". supportFeePoint and pay
 * both read the unit back out of each key name. pay picks the largest unit that fits the price and
 * orders that code as many times as needed. PurchaseCallback receives the SDK callbacks and posts
 * them as Messages to a PurchaseHandler, which reports the outcome to the listener stored by
 * setListenner.
 */
package com.android.mmpay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.miogameplat.third.ThirdListenner;
import com.android.miogameplat.third.ThirdPayOrder;
import com.android.miogameplat.third.ThirdSDK;

import java.util.ArrayList;
import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmPaySdk extends ThirdSDK
{
	
	/**
	 * One instance is made per pay call. It carries the pay code, quantity and order so the
	 * handler can place the order again after init and report against the right order. Only the
	 * init and billing callbacks are forwarded; the others do nothing.
	 */
	class PurchaseCallback implements OnPurchaseListener
	{
		
		MmPaySdk sdk;
		Context context;

		public PurchaseCallback(Context ctx, String code, int count, ThirdPayOrder payOrder)
		{
			payCode = code;
			quantity = count;
			order = payOrder;
			context = ctx;
			sdk = MmPaySdk.this;
		}
		
		String payCode;
		int quantity;
		/**
		 * Made with Handler's no-arg constructor, so it binds to the Looper of the thread that
		 * builds the callback (the caller of pay), and that thread must have one.
		 */
		private Handler handler = new PurchaseHandler(this);
		ThirdPayOrder order;

		@Override
		public void onAfterApply()
		{

		}

		@Override
		public void onAfterDownload()
		{

		}

		@Override
		public void onBeforeApply()
		{

		}

		@Override
		public void onBeforeDownload()
		{

		}

		@Override
		public void onBillingFinish(int code, HashMap arg1)
		{
			
			// The what values 1 and 2 must match the cases in PurchaseHandler.handleMessage; the
			// result code travels in arg1 and the map in obj.
			Message msg = handler.obtainMessage(2, code, 0, arg1);
			handler.sendMessage(msg);
		}

		@Override
		public void onQueryFinish(int arg0, HashMap arg1)
		{

		}

		@Override
		public void onInitFinish(int code)
		{
			Message msg = handler.obtainMessage(1,code,0);
			handler.sendMessage(msg);
		}
		
	}

	private Context context;
	boolean sdkReady = false;
	
	public MmPaySdk(Context ctx)
	{
		super("MM");
		context = ctx;
		setDependUpload(true);
		setShowPayFailureResult(false);
		setShowPaySuccessResult(false);
		// Every PAY_CODE_ key must end in a decimal integer, since the suffix is parsed with
		// Integer.valueOf and a bad suffix throws NumberFormatException.
		putParam("APP_ID", "YOUR_APP_ID");
		putParam("APP_KEY", "YOUR_APP_KEY");
		putParam("PAY_CODE_200", "YOUR_PAY_CODE_200");
		putParam("PAY_CODE_400", "YOUR_PAY_CODE_400");
		putParam("PAY_CODE_600", "YOUR_PAY_CODE_600");
		putParam("PAY_CODE_800", "YOUR_PAY_CODE_800");
		putParam("PAY_CODE_1000", "YOUR_PAY_CODE_1000");
	}

	@Override
	public boolean supportFeePoint(long amount)
	{
		Log.i("mmsdk", "supportFeePoint() amount=" + amount);
		if (amount <= 0)
		{
			return false;
		}

		ArrayList<String> list = findParamNames("PAY_CODE_");
		if (list == null || list.size() <= 0)
		{
			return false;
		}

		for (String name : list)
		{
			if (name.startsWith("PAY_CODE_"))
			{
				String unitText = name.substring("PAY_CODE_".length());
				int unit = Integer.valueOf(unitText);
				// Skipping 0 keeps amount % unit from dividing by zero.
				if (unit != 0)
				{
					if (amount == unit)
					{
						return true;
					}
					else if (unit >= 200)
					{
						if (amount % unit == 0)
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public int pay(Context ctx, ThirdPayOrder order, ThirdListenner listener)
	{
		if (ctx == null || order == null)
		{
			return PARAM_ERROR;
		}
		long price = order.getPayAmount();
		if (price <= 0)
		{
			return PARAM_ERROR;
		}
		
		if(!supportFeePoint(price)){
			return FEE_POINT_NOT_SUPPORTED;
		}
		
		setListenner(listener);

		int times = 0;
		String payCode = null;
		//查找支援计费点
		ArrayList<String> list = findParamNames("PAY_CODE_");
		
		String appId = (String) getParam("APP_ID");
		String appKey = (String) getParam("APP_KEY");
		
		// Keeps the largest matching unit so the fewest repeats are ordered. For price 1200, units
		// 200, 400 and 600 divide it but 800 and 1000 do not, so 600 wins and times becomes 2.
		int bestUnit = 0;
		int index = -1;
		
		if(list != null && list.size() >0){
			for(int i=0; i<list.size();i++){
				String payCodeKey = list.get(i);
				String unitText = payCodeKey.substring("PAY_CODE_".length());
				int unit = Integer.valueOf(unitText);
				if(price == unit || (unit >= 200 && price%unit == 0)){
					if(unit > bestUnit){
						times = (int) (price/unit);
						index = i;
						bestUnit = unit;
					}
				}
			}
			if(index >= 0 && times >0){
				String payCodeKey= list.get(index);
				if(payCodeKey != null){
					payCode = (String) getParam(payCodeKey);
				}
			}
		}
		
		if(payCode == null){
			return FEE_POINT_NOT_SUPPORTED;
		}
		// Blank credentials or pay code count as not configured, even when the keys exist.
		if(appId == null || appKey == null || payCode == null || 
			appId.equals("") || appKey.equals("") || payCode.equals("")){
			return FEE_POINT_NOT_SUPPORTED;
		}
		
		
		PurchaseCallback callback = new PurchaseCallback(ctx, payCode, times, order);
		Purchase purchase = Purchase.getInstance();
		try{
			// App info is set again before every order on the shared Purchase instance.
			purchase.setAppInfo(appId, appKey);
			if(times <= 1)
			{
				purchase.order(ctx, payCode, callback);
			}
			else
			{
				purchase.order(ctx, payCode, times, callback);
			}
		}catch(Exception e){
			e.printStackTrace();
			return PAY_EXCEPTION;
		}
		// A return of 0 only means the order was submitted; the listener gets the outcome later
		// from PurchaseHandler. PARAM_ERROR means bad input, FEE_POINT_NOT_SUPPORTED no usable pay code or
		// app info, and PAY_EXCEPTION means the SDK threw.
		return 0;
	}

	@Override
	public void close()
	{
	}

}
