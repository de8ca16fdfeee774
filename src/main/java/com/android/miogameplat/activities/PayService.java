/*
 * Queues payment receipts and delivers them to the server from a background worker thread,
 * retrying the ones that fail. onStartCommand turns a valid ORDER_RECEIPT intent into a
 * ReceiptEntity, stores it through ReceiptDAO to get an id, and adds it to receiptQueue. loadData
 * also refills the queue from stored receipts once an account is logged in. The worker in run
 * takes each receipt and tries postReceipt up to six times. It then either asks the main-thread
 * handler to delete the stored copy or parks the receipt in failureReceiptList, which
 * failureHandler or the next start command moves back into the queue.
 */
package com.android.miogameplat.activities;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.db.ReceiptDAO;
import com.android.miogameplat.db.ReceiptDetail;
import com.android.miogameplat.db.ReceiptEntity;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.SendOrderReceiptInfo;
import com.android.miogameplat.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class PayService extends Service implements Runnable
{
	public static final String	START_RECEIPT	= "com.android.miogameplat.Start";

	public static final String	ORDER_RECEIPT				= "com.android.miogameplat.OrderReceipt";
	
	public static final String	EXTRA_SEQUENCE_NO				= "sequenceNo";//string
	public static final String	EXTRA_SMS_SEND_RESULT   = "smsSendResult";//integer
	public static final String	EXTRA_RECEIPT_TYPE          = "receiptType";//integer
	public static final String	EXTRA_RESULT_DESC			= "resultDesc";//string
	
	public static final String SUCCESS = "_SUCCESS";
	public static final String ERR_SMS_SEND_FAILED                 = "_FAILED_SMS_SEND_FAILED";
	public static final String ERR_SMS_SEND_TIME_OUT               = "_FAILED_SMS_TIME_OUT";
	public static final String ERR_SDK_CHARGE_FAILED               = "_FAILED_SDK_CHARGE_FAILED";	
	
	
	
	/*MM*/
	
	public static final String	EXTRA_GAME_ID				= "gameID";
	public static final String	EXTRA_ORDER_ID				= "orderID";
	public static final String	EXTRA_PAY_AMOUNT			= "payAmount";
	public static final String	EXTRA_STATUS          = "status";
	public static final String	EXTRA_PLATFORM			= "platform";
	public static final String	EXTRA_THIRD_PARTY_ORDER_ID		= "thirdpartyOrderID";
	public static final String	EXTRA_CALLBACK_INFO				= "callbackInfo";
	public static final String	EXTRA_PAY_URL			= "payUrl";
	
	public static final String	EXTRA_CLASS			= "class";
	
	/**
	 * Becomes true once loadData sees a logged-in account; until then each accepted start command
	 * calls loadData again, so stored receipts are read in only on the first call that finds an
	 * account.
	 */
	private boolean dataLoaded = false;
	
	
	
	/**
	 * Filled on the main thread and drained by the worker thread; take() blocks the worker while
	 * the queue is empty.
	 */
	LinkedBlockingQueue<ReceiptEntity> receiptQueue ;
	Handler uiHandler;
	Runnable failureHandler; 
	/**
	 * Message codes for uiHandler: REMOVE_RECEIPT carries a delivered ReceiptEntity in obj, and
	 * EXCEPTION_EXIT reports that the worker loop has ended.
	 */
	public static final int REMOVE_RECEIPT = 1;
	public static final int EXCEPTION_EXIT = 2;
	
	/**
	 * Holds receipts that failed all six attempts; the worker and the main thread both use it, and
	 * each read or change of its contents happens inside a synchronized block on the list itself.
	 */
	ArrayList<ReceiptEntity> failureReceiptList;
	

	
	/**
	 * Null means no worker is running: onStartCommand starts a new one in that case, and
	 * EXCEPTION_EXIT sets it back to null.
	 */
	Thread  scheduleThread = null;
	
	public static final String EXTRA_MODEL_NAME = "modelName";
	
	public static final String TAG = "MYLOG";

	
	public PayService()
	{
		super();	
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}
	
	/**
	 * @return whether logged-in
	 */
	private boolean loadData()
	{
		// Both collections are created only when missing, so calling this again keeps receipts
		// that are already queued or parked.
		if (receiptQueue == null)
		{
			receiptQueue = new LinkedBlockingQueue<ReceiptEntity>();
		}
		
		if (failureReceiptList == null)
		{
			failureReceiptList = new ArrayList<ReceiptEntity>();
		}
	
		boolean loggedin = false;
		if (MioGameContext.getInstance().getCurAccount() == null)
		{
			loggedin = false;
		}
		else
		{
			loggedin = true;
			// Each stored receipt is queued again here, so a receipt that was saved but not yet
			// deleted is sent again.
			List<ReceiptEntity> receiptList = ReceiptDAO.getInstance(PayService.this).readAll();
			if (receiptList != null && receiptList.size() > 0)
			{
				for (ReceiptEntity item : receiptList)
				{
					receiptQueue.add(item);
				}
				
			}
		}
		
		return loggedin;
	
	}

	@Override
	public void onCreate()
	{
		
		super.onCreate();
		
		
		dataLoaded = loadData();
		
		// The no-argument Handler binds to the looper of the thread running onCreate, so database
		// deletes and retry scheduling run there instead of on the worker.
		uiHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				case REMOVE_RECEIPT:
					
					int failureSize = 0;
					
					ReceiptEntity entity = (ReceiptEntity)msg.obj;
					if (entity != null)
					{
						// Deleting the stored row after a successful post keeps loadData from
						// queuing this receipt again.
						ReceiptDAO.getInstance(PayService.this).delete(entity.getId());
						Log.i(TAG, "REMOVE OK");
						
					}

					synchronized (failureReceiptList) {
						failureSize = failureReceiptList.size();
					}
					
					// A success while other receipts are parked schedules failureHandler 15
					// seconds later, so the parked receipts get another round.
					if (failureSize > 0)
					{
						uiHandler.postDelayed(failureHandler, 15 * 1000);	
					}
					
	       
										
					break;
				case EXCEPTION_EXIT:
					// Clearing the reference lets the next accepted start command spawn a fresh
					// worker.
					scheduleThread = null;
					break;
				default:
					break;
				}
				
				
			
			}
		};
		
	
		
		// Moves every parked receipt back into receiptQueue and empties the list under one lock,
		// so the worker cannot park a receipt in the middle of the copy.
		failureHandler = new Runnable() {
			
		@Override
		public void run()
		{
			
			Log.i(TAG, "delayed msg!!");
			if (failureReceiptList != null)
			{
				synchronized (failureReceiptList) {
					if (failureReceiptList.size() > 0)
					{
						for (ReceiptEntity loopEntity : failureReceiptList)
						{
							LogUtil.i("add receipt to queue:" + loopEntity.getId());
							receiptQueue.add(loopEntity);
						}
						failureReceiptList.clear();
					}	
				}
			}		
		}
	};
	
		
		scheduleThread = new Thread(this);
		scheduleThread.start();
		
	
	}

	@Override
	public void onDestroy()
	{
		// Interrupting wakes the worker from take() or sleep(), so run ends through its catch
		// block; removing failureHandler cancels a pending delayed re-queue.
		if (scheduleThread != null)
		{
			scheduleThread.interrupt();
			scheduleThread = null;
		}
		if (uiHandler != null)
		{
			uiHandler.removeCallbacks(failureHandler);
		}
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		
		
		// Every path returns START_STICKY, so the system may recreate the service after killing it
		// and call this with a null intent, which is only logged.
		if (null == intent)
		{
			LogUtil.i("intent is null.");
			return Service.START_STICKY;
		}
	
		if (!ORDER_RECEIPT.equals(intent.getAction()) && !START_RECEIPT.equals(intent.getAction()))
		{
			return Service.START_STICKY;
		}
		
		
		
		// Retrying loadData here covers the case where no account was logged in when onCreate ran.
		if (!dataLoaded)
		{
			dataLoaded = loadData();
		}
		
		if (scheduleThread == null)
		{
			scheduleThread = new Thread(this);
			scheduleThread.start();
		}
		
		
		LogUtil.i("onPayService. action="+intent.getAction());
		
		if (ORDER_RECEIPT.equals(intent.getAction()))
		{

			//handle receipt
			LogUtil.i("handle receipt.");

			ReceiptEntity entity = new ReceiptEntity();
			
			
			ReceiptDetail detail = null;
			
			int payClass = intent.getIntExtra(EXTRA_CLASS, -1);//0 -- non mm and miogame, 1--  mm or miogame
			
			
			String platform = intent.getStringExtra(EXTRA_PLATFORM);
			// Chooses the receipt kind. A null platform always gives an SMS receipt (class 0);
			// otherwise platform "MM" or class 1 gives a billing receipt (class 1). For example,
			// platform "X" with class 0 is SMS, while "X" with class 1 or "MM" with class -1 is
			// billing.
			if (platform == null || 
					(!platform.equals("MM") &&payClass != 1))
			{
				LogUtil.i("handle receipt.");
				String seqNo = intent.getStringExtra(EXTRA_SEQUENCE_NO);
				int result = intent.getIntExtra(EXTRA_SMS_SEND_RESULT, -1);
				int type = intent.getIntExtra(EXTRA_RECEIPT_TYPE, -1);
				String failedDesc = intent.getStringExtra(EXTRA_RESULT_DESC);
				
				// An SMS receipt needs a non-empty sequence number and both integer extras, where
				// -1 is the default for a missing extra; resultDesc may be null.
				if (seqNo == null || result == -1 || seqNo.length() <= 0 || type == -1)
				{
					return Service.START_STICKY;
				}
				
				
				
				
				
				 detail = new ReceiptDetail(seqNo, result, type, failedDesc);
				 detail.setReceiptClass(0);
			}
			else
			{

				String gameID = intent.getStringExtra(EXTRA_GAME_ID);
				String orderID = intent.getStringExtra(EXTRA_ORDER_ID);
				long payAmount = intent.getLongExtra(EXTRA_PAY_AMOUNT, -1);
				String status = intent.getStringExtra(EXTRA_STATUS);
				String thirdpartyOrderID = intent.getStringExtra(EXTRA_THIRD_PARTY_ORDER_ID);
				String callbackInfo = intent.getStringExtra(EXTRA_CALLBACK_INFO);
				String payUrl = intent.getStringExtra(EXTRA_PAY_URL);
				
				// callbackInfo and payUrl may be null. A missing payAmount reads as -1 and is
				// rejected by the payAmount <= 0 test, just like a zero amount.
				if (gameID == null || gameID.length() <= 0
						|| orderID == null || orderID.length() <= 0
						|| payAmount <= 0
						|| status == null || status.length() <= 0
						|| thirdpartyOrderID == null || thirdpartyOrderID.length() <= 0)
				{
					return Service.START_STICKY;
				}
				
				
				detail = new ReceiptDetail(gameID, orderID, payAmount, status, platform, thirdpartyOrderID, callbackInfo, payUrl);
				detail.setReceiptClass(1);
				
			}
			
			
			entity.setDetail(detail);
			
			// Saving first gives the entity its database id, which REMOVE_RECEIPT later uses to
			// delete the row.
			long id  = ReceiptDAO.getInstance(PayService.this).save(entity);
			entity.setId(id);
			
			LogUtil.i("receipt id="+id);
			receiptQueue.add(entity);
			
			
			
		}

		synchronized (failureReceiptList) {
			
		
		// Any accepted start command, START_RECEIPT included, releases parked receipts at once
		// instead of waiting for the 15-second timer.
		if (failureReceiptList.size() > 0)
		{
			for (ReceiptEntity loopEntity : failureReceiptList)
			{
				LogUtil.i("add receipt to queue:" + loopEntity.getId());
				receiptQueue.add(loopEntity);
			}
			failureReceiptList.clear();
		}
		}
		
		
		return Service.START_STICKY;
	}

	/**
	 *@return true if posting receipt succeeded
	 */
	private boolean postReceipt(ReceiptEntity entity)
	{
		boolean isSuccess = false;

		ReceiptDetail detail = entity.getDetail();
		
		// Repeats the split made in onStartCommand using the stored platform and receipt class, so
		// SMS receipts go to SendOrderReceiptInfo and the rest go to the billing proxy.
		if (!"MM".equals(detail.getPlatform()) && detail.getReceiptClass() != 1)
		{

			// Notify OA server

			SendOrderReceiptInfo si = new SendOrderReceiptInfo(PayService.this, detail.getSequenceNo(), detail.getResult(), detail.getType(), detail.getFailedDesc());

			LogUtil.i("SendOrderReceiptInfo start.");
			LogUtil.i("detail.getSequenceNo="+detail.getSequenceNo()+", detail.getResult="+detail.getResult());

			if (si.send())
			{
				LogUtil.i("receipt OK");
				isSuccess = true;
			}
			else
			{
				isSuccess = false;
			}
		}
		else
		{//do miogame payment
			
			
			LogUtil.i("cpPayProxy start...");
			
			String strRet = JsonOA.Billing.cpPayProxy(PayService.this,
					"0", 
					detail.getGameID(), "0", 
					detail.getOrderID(), detail.getPayAmount(), detail.getStatus(), 
					detail.getPlatform(), detail.getThirdpartyOrderID(), detail.getCallbackInfo(), detail.getPayUrl());

			// Any non-null reply counts as delivered; its content is not checked.
			if (strRet != null)
			{
				LogUtil.i("cpPayTask OK.");
				isSuccess=  true;	
			}
			else
			{
				LogUtil.i("cpPayTask failed.");
				isSuccess = false;
			}
			
			
		}
		
		return isSuccess;
	}

	@Override
	public void run()
	{
		LogUtil.i("scheduleThread.start()");
		try
		{
			while (true)
			{
				// Thread.interrupted() also clears the flag. An interrupt that arrives during
				// take() or sleep() instead comes as InterruptedException and is caught below.
				if (Thread.interrupted())
				{
					LogUtil.i("interrupted().");
					throw new Exception("interrupted");
				}
				else
				{
					LogUtil.i("waiting receiptQueue.take()...");
					ReceiptEntity entity = receiptQueue.take();
					LogUtil.i("retrive one receipt from queue");
				
					if (entity != null && entity.getDetail() != null)
					{
						int loop= 0;
						// Makes up to six attempts with a 2-second pause after each failure, the
						// last one included, so a receipt that never succeeds holds the worker
						// about 12 seconds before it is parked.
						for (loop = 0; loop < 6; ++loop)
						{
							if (Thread.interrupted())
							{
								throw new Exception("interrupted");
							}
							else
							{
								if (postReceipt(entity))
								{
									break;
								}
								Thread.sleep(2 * 1000);
							}
						}
						
						LogUtil.i("retryCount: " + loop);
						// loop reaches 6 only when no attempt succeeded; a success on the third
						// attempt breaks with loop at 2 and takes the else branch.
						if (6 == loop)
						{
							// failed
							synchronized (failureReceiptList) {
								LogUtil.i("add receipt to failure list:" + entity.getId());
								failureReceiptList.add(entity);
								// Restart the timer
								if (receiptQueue.isEmpty())
								{
									// The timer is posted only when the queue is empty; otherwise
									// the parked receipt waits for a later success, a later
									// failure with an empty queue, or a start command.
									if (uiHandler != null)
									uiHandler.postDelayed(failureHandler, 15 * 1000);
								}
							}
						}
						else
						{
							//make ui send msg
							
							Message rmRecieptMessage = new Message();
							rmRecieptMessage.what = REMOVE_RECEIPT;
							rmRecieptMessage.obj = entity;
							// Deletion is handed to uiHandler so the stored row is removed on the
							// handler's thread, with one message per delivered receipt.
							uiHandler.sendMessage(rmRecieptMessage);
						}
						
					}
				
					
				}
				
			}
			
		}
		catch (Exception e)
		{
			// Reached on interruption or on any exception escaping postReceipt, which ends the
			// worker; EXCEPTION_EXIT lets a later start command launch a new one.
			Log.i(TAG, "task exception");
			Message rmRecieptMessage = new Message();
			rmRecieptMessage.what = EXCEPTION_EXIT;
			uiHandler.sendMessage(rmRecieptMessage);
			
		}

		
	}

}
