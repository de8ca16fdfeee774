/*
 * Runs the payment flows for a parent Activity using order parameters that the constructor copies
 * from MioGameContext. Each public entry point (smsOrBasePay, alipay, aliRecharge, tenpay,
 * tenRecharge, unionPay, balancePay, cardPay, thirdPay) checks its preconditions and usually
 * starts a MioAsyncTask. That task asks JsonOA.Billing for an order, then hands the reply to the
 * matching payment helper, plugin activity or follow-up task. Pay flows store a PayResultContext
 * in MioGameContext; when the success dialog closes, they call notifyCallerPayResult and finish
 * the parent. SMS payments go through the server's WapBase array one item at a time, using shared
 * handler and runnable fields, a sent-result receiver and receipts sent to PayService. onCreate
 * must run before an SMS payment so the sent receiver exists, and onDestroy releases the receivers
 * and the current ThirdSDK.
 */
package com.android.miogameplat.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.miogameplat.Params;
import com.android.miogameplat.alipay.MobileSecurePayHelper;
import com.android.miogameplat.alipay.MobileSecurePayer;
import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.basepay.FengPayTask;
import com.android.miogameplat.basepay.PlqtPayTask;
import com.android.miogameplat.basepay.QiyePayTask;
import com.android.miogameplat.basepay.ShengyouPayTask;
import com.android.miogameplat.basepay.SohuPayTask;
import com.android.miogameplat.basepay.SpMoPayTask;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.proto.JsonOA;
import com.android.miogameplat.proto.PayResponse;
import com.android.miogameplat.proto.RechargeByAlipayAndPayResponse;
import com.android.miogameplat.proto.RechargeByAlipayResponse;
import com.android.miogameplat.proto.RechargeByTencentAndPayResponse;
import com.android.miogameplat.proto.RechargeByTencentResponse;
import com.android.miogameplat.proto.RechargeByUnionPayResponse;
import com.android.miogameplat.proto.RechargeByWapBaseAndPayResponse;
import com.android.miogameplat.proto.WapBase;
import com.android.miogameplat.res.MyR;
import com.android.miogameplat.storage.AccountStorage;
import com.android.miogameplat.third.ThirdListenner;
import com.android.miogameplat.third.ThirdPayOrder;
import com.android.miogameplat.third.ThirdSDK;
import com.android.miogameplat.utils.ErrorHelper;
import com.android.miogameplat.utils.IAlertDialog;
import com.android.miogameplat.utils.LogUtil;
import com.android.miogameplat.utils.MioAsyncTask;
import com.android.miogameplat.utils.NetworkUtils;
import com.android.miogameplat.utils.OrderHelper;
import com.android.miogameplat.utils.SimUtils;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.payeco.android.plugin.a.c.h;
import com.payeco.android.plugin.a.d.f;
import com.tenpay.android.service.TenpayServiceHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ThirdListenner so that thirdPay can pass this object to ThirdSDK.pay, which reports
 * the outcome back through onThirdPayResult.
 */
public class PayFactory implements ThirdListenner {

	/**
	 * mPayType holds one of these two values, and only cardPay reads it, to choose the charge-type
	 * extra and the request code.
	 */
	public static final int TYPE_PAY = 0;
	public static final int TYPE_RECHARGE = 1;

	private int mPayType = TYPE_PAY;

	private TenpayServiceHelper mTenpayHelper;
	private PayecoBroadcastReceiver mPayecoPayEndReceiver;

	WaitingController mWaitingController;

	/**
	 * The constructor replaces this default with the payment's getPayType(). tenpay reads it to
	 * decide whether to insist on the installed service, and both Tenpay tasks read it to choose
	 * between the helper's pay call and PayByWapActivity.
	 */
	private int mApkPayMode = PAY_BY_TENPAY_SDK;

	private String mGameID;
	private String mServerID;
	private String mChargeID;
	private String mCallbackInfo;
	private String mPayUrl;
	/**
	 * Amount sent as the pay amount in every order request. Tasks use it when it is positive and
	 * otherwise use their rechargeAmount snapshot. The constructor also copies it into the private
	 * mRechargeAmount, which this class writes nowhere else.
	 */
	long mPayAmount;
	private long mRechargeAmount;
	private String mProductName;
	private ThirdSDK mCurThirdSDK;

	Activity mParent;

	/**
	 * Base types that count as SMS payments. Each wap-base order request sends this list to the
	 * server, CheckBasepayTask uses it to pick the SMS route, and SmsPayTask.smsPay has a branch
	 * for each of the three names.
	 */
	private String[] mSmsTypes = { "SHUYOUTONG", "SP", "PLQT" };
	/**
	 * Index of the next WapBase that BasepayTask.onPostExecute will process. basepay() resets it
	 * to 0 before each new BasepayTask.
	 */
	private int mBasepayCount;

	/**
	 * Created and registered at most once by onCreate, and unregistered and set to null by
	 * onDestroy, so the pair can run again.
	 */
	private BroadcastReceiver mSentReceiver = null;

	public static final String ACTION_WAP_PAY = "com.android.miogameplat.intent.action.WAP_PAY";
	/**
	 * Action of the SMS sent-result broadcast. The intent must carry SENT_EXTRA_SEQUENCE_NO, or
	 * the receiver ignores it, and may carry SENT_EXTRA_MODEL_NAME.
	 */
	public static final String ACTION_SENT = "com.android.miogameplat.intent.action.SENT";
	/**
	 * Used both as the message code SmsDelayThread hands to SmsDelayHandler and as the code passed
	 * to MobileSecurePayer.pay and TenpayServiceHelper.pay.
	 */
	static final int MSG_PAY_RESULT = 100;
	public static final String SENT_EXTRA_SEQUENCE_NO = "SENT_EXTRA_SEQUENCE_NO";
	public static final String SENT_EXTRA_MODEL_NAME = "SENT_EXTRA_MODEL_NAME";
	public static final int PAY_BY_TENPAY_SDK = 0;
	public static final int PAY_BY_TENPAY_WAP = 1;

	/**
	 * Accessors for the order parameters captured by the constructor. They stay null or 0 when the
	 * constructor found no init or pay context.
	 */
	public String getmGameID() {
		return mGameID;
	}

	public String getmServerID() {
		return mServerID;
	}

	public String getmChargeID() {
		return mChargeID;
	}

	public String getmCallbackInfo() {
		return mCallbackInfo;
	}

	public String getmPayUrl() {
		return mPayUrl;
	}

	public long getmPayAmount() {
		return mPayAmount;
	}

	public String getmProductName() {
		return mProductName;
	}

	/**
	 * Both the init context and the pay context must be present. Otherwise every order field stays
	 * null or 0, so isPayParamsValid fails for the pay tasks and checkRechargeAmount stops the
	 * flows that check the amount.
	 */
	public PayFactory(Activity context) {
		mParent = context;
		MioGameContext.InitContext initContext = MioGameContext.getInstance().getInitContext();
		MioGameContext.PayContext payContext = MioGameContext.getInstance().getPayContext();
		if (initContext != null && payContext != null) {
			mGameID = initContext.getGameID();
			mServerID = payContext.getPayment().getServerID();
			mChargeID = payContext.getPayment().getChargeID();
			mCallbackInfo = payContext.getPayment().getCallbackInfo();
			mPayUrl = payContext.getPayment().getNotifyUrl();
			mPayAmount = payContext.getPayment().getAmount();
			mApkPayMode = payContext.getPayment().getPayType();
			mProductName = payContext.getPayment().getProductName();
			// Starts equal to mPayAmount, which is why later expressions of the form mPayAmount >
			// 0 ? mPayAmount : rechargeAmount fall back to the same number when the pay amount is
			// not positive.
			mRechargeAmount = mPayAmount;
		}
	}

	public void onCreate() {
		// The null check keeps a second onCreate call from registering a second receiver for
		// ACTION_SENT.
		if (mSentReceiver == null) {
			mSentReceiver = new BroadcastReceiver() {

				@Override
				public void onReceive(Context context, Intent intent) {
					// getResultCode returns the result code set for this broadcast, so it must be
					// read inside onReceive.
					int resultCode = getResultCode();
					String msg = null;
					String sequenceNo = null;
					String modelName = null;
					// Stays 1 unless a failure happens while a receipt is needed. For example,
					// RESULT_ERROR_RADIO_OFF with needSmsReceipt false for an SP item sends
					// receipt type 1, send result 1 and model "SP_FAILED_2". The same error with
					// needSmsReceipt true sends type 0, result 0 and the same model.
					int smsSendResult = 1;
					sequenceNo = intent.getStringExtra(SENT_EXTRA_SEQUENCE_NO);
					modelName = intent.getStringExtra(SENT_EXTRA_MODEL_NAME);

					if (modelName == null) {
						modelName = "default";
					}

					// Broadcasts without a sequence number, or arriving before any SmsPayTask
					// exists, are ignored. RESULT_OK only sets the log message and sends no
					// receipt.
					if (sequenceNo != null && smsPayTask != null) {
						switch (resultCode) {
						case Activity.RESULT_OK:
							msg = "支付短信发送成功！";
							break;
						// Each failure kind gets its own model suffix: _FAILED_1 for generic
						// failure, _FAILED_2 for radio off, _FAILED_3 for a null PDU and _FAILED_4
						// for any other code.
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							if (smsPayTask.needSmsReceipt) {
								smsSendResult = 0;
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 0, smsSendResult, modelName + "_FAILED_1");
							} else {
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 1, smsSendResult, modelName + "_FAILED_1");
							}

							msg = "支付短信发送失败！";
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							if (smsPayTask.needSmsReceipt) {
								smsSendResult = 0;
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 0, smsSendResult, modelName + "_FAILED_2");
							} else {
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 1, smsSendResult, modelName + "_FAILED_2");
							}
							msg = "支付短信发送失败！";
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							if (smsPayTask.needSmsReceipt) {
								smsSendResult = 0;
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 0, smsSendResult, modelName + "_FAILED_3");
							} else {
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 1, smsSendResult, modelName + "_FAILED_3");
							}
							msg = "支付短信发送失败！";
							break;
						default:
							if (smsPayTask.needSmsReceipt) {
								smsSendResult = 0;
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 0, smsSendResult, modelName + "_FAILED_4");
							} else {
								startOrderReceipt(PayFactory.this.mParent,
										sequenceNo, 1, smsSendResult, modelName + "_FAILED_4");
							}
							msg = "支付短信发送失败！";
							break;
						}
						LogUtil.i("sent intent resultCode=" + resultCode
								+ " msg=" + msg);
					}
				}

			};
			mParent.registerReceiver(mSentReceiver, new IntentFilter(
					ACTION_SENT));
		}
	}

	/**
	 * Each resource is released only if held and then set to null, so calling onDestroy twice does
	 * nothing the second time. mCurThirdSDK.close() runs for the last SDK passed to thirdPay.
	 */
	public void onDestroy() {
		if (mSentReceiver != null) {
			mParent.unregisterReceiver(mSentReceiver);
			mSentReceiver = null;
		}
		if (mCurThirdSDK != null) {
			mCurThirdSDK.close();
			mCurThirdSDK = null;
		}
		if (mPayecoPayEndReceiver != null) {
			mParent.unregisterReceiver(mPayecoPayEndReceiver);
			mPayecoPayEndReceiver = null;
		}
	}

	/**
	 * Every caller checks the controller for null except the SP phone-number path in SmsPayTask,
	 * which calls showInputPhoneNoDlg and hideInputPhoneNoDlg directly, so the controller must be
	 * set before such an item runs.
	 */
	public void setmWaitingController(WaitingController controller) {
		mWaitingController = controller;

	}

	/**
	 * 快速支付，默认先走短信，后走话费2代
	 */
	public void smsOrBasePay() {
		// On the first call hasWapBase is false, so checkBasepay queries the server and decides
		// between SMS and basepay. Once CheckBasepayTask has seen a non-SMS item it sets
		// hasWapBase, and later calls go straight to basepay.
		if (hasWapBase) {
			basepay();
		} else {
			checkBasepay();
		}
	}

	/**
	 * Non-null only while a delayed SMS step is pending. The null checks in SmsPayTask keep a
	 * second click from scheduling another one, and sentOk or sentFail cancel and clear both.
	 */
	SmsDelayHandler delayHandler = null;
	SmsDelayThread delayThread = null;
	/**
	 * Set only by CheckBasepayTask and never cleared here, so it lasts for the life of this
	 * PayFactory.
	 */
	private boolean hasWapBase = false;

	/**
	 * Fired by SmsDelayThread after the post-click delay for items that need a receipt. It moves
	 * to the next item only if smsSending is still 1. If sentOk ran first and cleared the flag,
	 * the delayed step does nothing, so an item is never counted twice.
	 */
	class SmsDelayHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_PAY_RESULT && smsPayTask.smsSending == 1) {
				smsPayTask.smsSending = 0;
				smsPayTask.smsSent++;
				if (mWaitingController != null) {
					mWaitingController.hideWaitingInfo();
				}
				delayHandler = null;
				delayThread = null;
				smsPayTask.smsPay();
				LogUtil.i("sms sent: case2");
			}
		}
	}

	/**
	 * Runs on the handler's thread through postDelayed and calls handleMessage directly instead of
	 * sending a message. Any exception while the next item starts is logged and shown to the user
	 * as a send failure.
	 */
	class SmsDelayThread implements Runnable {
		@Override
		public void run() {
			try {
				Message msg = new Message();
				msg.what = MSG_PAY_RESULT;
				delayHandler.handleMessage(msg);
			} catch (Exception e) {
				LogUtil.e("next sms failed", e);
				IAlertDialog.show(mParent, 1, null, null, null, "支付短信发送失败！", null);
			}
		}
	}

	/**
	 * The ThirdSDK is remembered so that onDestroy can close it. A non-zero return from pay means
	 * the payment did not start: the waiting view is hidden and the SDK's error tip is shown. A
	 * zero return means the result arrives later through onThirdPayResult. A null sdk clears
	 * mCurThirdSDK and does nothing else.
	 */
	public void thirdPay(ThirdSDK sdk, ThirdPayOrder order) {
		mCurThirdSDK = sdk;
		if (mCurThirdSDK != null) {
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "等待支付中...");
			}
			int ret = mCurThirdSDK.pay(mParent, order, this);
			if (ret != 0) {
				if (mWaitingController != null) {
					mWaitingController.hideWaitingInfo();
				}
				IAlertDialog.show(mParent, 1,
						null, null, null, ThirdSDK.getErrorTip(ret),
						new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
			}
		}
	}

	@Override
	public void onThirdPayResult(int result, long payAmount,
			ThirdPayOrder eOrder, ThirdSDK sdk, String resultDesc, String thirdPartyOrderId) {
		// On success the stored order amount is mPayAmount cast to int, not the payAmount reported
		// by the SDK. SDKs with isDependUpload send a full receipt carrying the third-party order
		// ID. The others send a generic receipt with type 1, result 1 and a model such as name +
		// "_SUCCESS".
		if (result == 0) {
			LogUtil.i("ThirdSDK pay success");
			MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(eOrder.getOrderID(), (int)mPayAmount);
			MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
					0, orderInfo);
			MioGameContext.getInstance().setPayResultContext(payResult);
			if (sdk.isDependUpload()) {
				startThirdSdkReceipt(sdk.getName(), eOrder.getOrderID(), thirdPartyOrderId, true);
			} else {
				startOrderReceipt(mParent, eOrder.getOrderID(), 1, 1,
						sdk.getName() + "_SUCCESS");
			}

			// Either way the parent is finished before the caller is notified. With the dialog,
			// both steps wait until the user dismisses it.
			if (sdk.isShowPaySuccessResult()) {
				String result_info = "支付请求提交成功!";
				if (resultDesc != null && resultDesc.length() > 0) {
					result_info = resultDesc;
				}
				IAlertDialog.show(mParent, 300, null,
						null, null, result_info, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								mParent.finish();
								notifyCallerPayResult();
							}
						});
			} else {
				mParent.finish();
				notifyCallerPayResult();
			}

		} else {
			LogUtil.i("ThirdSDK pay failure");
			String info = ThirdSDK.getErrorTip(result);
			if (resultDesc != null && resultDesc.length() > 0) {
				info = info + "|" + resultDesc;
			}
			// When the SDK shows no failure UI of its own, a result code of -1 with no order info
			// is stored and the caller is notified at once. Otherwise only an error dialog
			// appears, whose text is the tip joined with any description by '|', and the parent
			// stays open.
			if (!sdk.isShowPayFailureResult()) {

				MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
						-1, null);
				MioGameContext.getInstance().setPayResultContext(payResult);

				mParent.finish();
				notifyCallerPayResult();
			} else {
				IAlertDialog.show(mParent, 1, null, null,
						null, info, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
							}
						});
			}

		}
	}

	/**
	 * Sends nothing unless the game ID, order ID and third-party order ID are all non-empty and
	 * mPayAmount is positive, and also when needCheckReceipt is false. A null or empty
	 * mCallbackInfo is replaced by "" in the field itself before the extras are filled.
	 */
	private void startThirdSdkReceipt(String platform, String orderID, String thirdPartyOrderId,
									  boolean needCheckReceipt) {
		if (mGameID != null && mGameID.length() > 0 && orderID != null
				&& orderID.length() > 0 && mPayAmount > 0 && thirdPartyOrderId != null
				&& thirdPartyOrderId.length() > 0) {
			if (!needCheckReceipt) {
				return;
			}
			Intent intent = new Intent(mParent, PayService.class);
			if (mCallbackInfo == null || mCallbackInfo.length() <= 0) {
				mCallbackInfo = "";
			}
			// EXTRA_CLASS 1 and the full set of order extras set this receipt apart from
			// startOrderReceipt, which carries only the sequence number, receipt type, send result
			// and description.
			intent.putExtra(PayService.EXTRA_CLASS, 1);
			intent.putExtra(PayService.EXTRA_PLATFORM, platform);
			intent.putExtra(PayService.EXTRA_GAME_ID, mGameID);
			intent.putExtra(PayService.EXTRA_ORDER_ID, orderID);
			intent.putExtra(PayService.EXTRA_PAY_AMOUNT, mPayAmount);
			intent.putExtra(PayService.EXTRA_STATUS, "SUCCESS");
			intent.putExtra(PayService.EXTRA_THIRD_PARTY_ORDER_ID, thirdPartyOrderId);
			intent.putExtra(PayService.EXTRA_CALLBACK_INFO, mCallbackInfo);
			intent.putExtra(PayService.EXTRA_PAY_URL, mPayUrl);
			intent.setAction(PayService.ORDER_RECEIPT);
			mParent.startService(intent);
		}
	}

	/**
	 * Makes one server order request, then onPostExecute walks the returned WapBase array. Each
	 * plugin task's click listener calls onPostExecute again with the same result to move on. With
	 * two items: the first call runs item 0 and the count becomes 1, the listener's call runs item
	 * 1 and the count becomes 2, and the third call finds 2 >= 2 and shows success.
	 */
	class BasepayTask extends
			MioAsyncTask<Void, Void, RechargeByWapBaseAndPayResponse> {
		final PayFactory factory = PayFactory.this;

		private long rechargeAmount;
		private String orderID;

		private BasepayTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "请稍候...");
			}
			// The order number and amount snapshot are taken on the UI thread before
			// doInBackground, so the request and the success dialog use the same orderID.
			orderID = OrderHelper.generateOrderNo(mParent);
			rechargeAmount = mRechargeAmount;
		}

		@Override
		protected RechargeByWapBaseAndPayResponse doInBackground(Void... params) {
			// Invalid parameters return null, which onPostExecute reports with the same
			// network-failure dialog as a real connection failure.
			if (isPayParamsValid() && orderID != null && rechargeAmount > 0) {
				return JsonOA.Billing.rechargeByWapBaseAndPay(mParent,
						mServerID, mGameID, mChargeID, orderID,
						(mPayAmount > 0 ? mPayAmount : rechargeAmount),
						mCallbackInfo, mPayUrl, rechargeAmount, null, null,
						null, mSmsTypes);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final RechargeByWapBaseAndPayResponse result) {
			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}
			if (result == null) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "联网失败,请重试一下！", null);
			} else if (result.isSuccess()) {
				AccountStorage.Account account = MioGameContext.getInstance()
						.getCurAccount();
				// Reached when every WapBase has been handed to its task. An empty array reaches
				// it on the first call, and the success result is stored before the dialog
				// appears.
				if (mBasepayCount >= result.getWapBases().length) {
					MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(
							orderID,
							(int) (mPayAmount > 0 ? mPayAmount : rechargeAmount));
					MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
							0, orderInfo);
					MioGameContext.getInstance().setPayResultContext(payResult);
					IAlertDialog.show(mParent, 0,
							(account != null ? account.getUserID() : ""),
							result.getBalance() / 100.0 + "元", orderID, null,
							new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									notifyCallerPayResult();
									mParent.finish();
								}
							});
				} else {
					// The index is incremented before dispatch, so the re-entrant onPostExecute
					// call from the task's listener picks up the following item.
					WapBase basePay = result.getWapBases()[mBasepayCount++];
					// 每个计费点完成后继续处理下一个计费点
					if (basePay.getBaseType().equals("PHOENIX")) {
						// PHOENIX items need at least three extensive params, since indices 0 to 2
						// are read. A shorter array throws ArrayIndexOutOfBoundsException before
						// the task starts.
						new FengPayTask(mParent, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								BasepayTask.this.onPostExecute(result);
							}
						}, basePay.getPayPopup()).execute(
								basePay.getChannelID(),
								basePay.getProductID(),
								basePay.getCallbackParam(),
								basePay.getExtensiveParams()[0],
								basePay.getExtensiveParams()[1],
								basePay.getExtensiveParams()[2]);
					} else if (basePay.getBaseType()
							.equals("SOHU")) {
						// SOHU items need at least six extensive params. They are passed reordered
						// as 0, 1, null, 2, 5, 3, 4 after the sequence, channel and product IDs.
						new SohuPayTask(
								mParent,
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										BasepayTask.this.onPostExecute(result);
									}
								}, basePay.getPayPopup())
								.execute(
										basePay.getSequenceNo(),
										basePay.getChannelID(),
										basePay.getProductID(),
										basePay.getExtensiveParams()[0],
										basePay.getExtensiveParams()[1],
										null,
										basePay.getExtensiveParams()[2],
										basePay.getExtensiveParams()[5],
										basePay.getExtensiveParams()[3],
										basePay.getExtensiveParams()[4]);
					
					} else if (basePay.getBaseType().equals(
							"SHENGYOU") ) {
						// SHENGYOU items need at least eight extensive params, passed in the order
						// 4, 3, 0, 2, 1, 6, 7, 5 after the callback param and channel ID.
						new ShengyouPayTask(mParent, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								BasepayTask.this.onPostExecute(result);
							}
						}, basePay.getPayPopup()).execute(basePay.getCallbackParam(),
								basePay.getChannelID(),
								basePay.getExtensiveParams()[4],
								basePay.getExtensiveParams()[3],
								basePay.getExtensiveParams()[0],
								basePay.getExtensiveParams()[2],
								basePay.getExtensiveParams()[1],
								basePay.getExtensiveParams()[6],
								basePay.getExtensiveParams()[7],
								basePay.getExtensiveParams()[5]);

					}
					else {
						// Any other base type stops the sequence and returns the user to the
						// pay-way chooser without storing a result or finishing the parent.
						if (mWaitingController != null) {
							mWaitingController.showPayWay();
						}
					}
				}
			} else {
				String status = result.getHeaderResponse().getStatus();
				// These two statuses get the fixed unsupported-amount-or-region tip, the same text
				// as NOT_SUPPORT_WAPBASE_TIP. Any other status is turned into text by ErrorHelper.
				if (status.equals("NO_WAP_BASE") || status.equals("PARAM_ERROR")) {
					IAlertDialog
					.show(mParent,
							1,
							null,
							null,
							null,
							"亲，快速支付暂不支持您所选择的支付额度，或者您当前所在地区暂不支持快速支付方式，请选择其他额度重新进入支付，或选择支付宝、财付通、充值卡等其他方式完成本次交易.",
							null);
				} else {
					String errorText = ErrorHelper.getResponseErrorString(
							mParent, status);
					IAlertDialog.show(mParent, 1, null,
							null, null, errorText, null);
				}

			}
		}

	}

	/**
	 * Three preconditions are checked in order: hasChinaMobile(), WiFi off and a CMWAP connection.
	 * Each one that fails shows a dialog whose buttons act on the device settings and then return
	 * to the pay-way chooser instead of retrying. Only when all three hold is mBasepayCount reset
	 * and a BasepayTask started.
	 */
	private void basepay() {
		SimUtils simUtils = new SimUtils(mParent);
		// Without that SIM the flow goes straight back to the pay-way chooser, with no dialog.
		if (!(simUtils.hasChinaMobile())) {
			if (mWaitingController != null) {
				mWaitingController.showPayWay();
			}
		} else if (NetworkUtils.isWifiOn(mParent)) {
			new AlertDialog.Builder(mParent)
			.setMessage("请关闭WIFI，再提交计费")
			.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					((WifiManager) mParent.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
					if (mWaitingController != null) {
						mWaitingController.showPayWay();
					}
				}
			})
			.setNeutralButton("设置", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					mParent.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					if (mWaitingController != null) {
						mWaitingController.showPayWay();
					}
				}
			})
			.setNegativeButton("取消", null)
			.create()
			.show();
		} else if (!(NetworkUtils.isCmwap(mParent))) {
			// When isMtkPlatform() is true the dialog offers only the APN settings button.
			// Otherwise it also has a neutral button that opens the wireless settings.
			if (simUtils.isMtkPlatform()) {
				new AlertDialog.Builder(mParent)
				.setMessage("请切换CMWAP，再提交计费")
				.setPositiveButton("切换", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mParent.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
						if (mWaitingController != null) {
							mWaitingController.showPayWay();
						}
					}
				})
				.setNegativeButton("取消", null)
				.create()
				.show();
			} else {
				new AlertDialog.Builder(mParent)
				.setMessage("请切换CMWAP，再提交计费")
				.setPositiveButton("切换", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mParent.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
						if (mWaitingController != null) {
							mWaitingController.showPayWay();
						}
					}
				})
				.setNeutralButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mParent.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
						if (mWaitingController != null) {
							mWaitingController.showPayWay();
						}
					}
				})
				.setNegativeButton("取消", null)
				.create()
				.show();
			}
		} else {
			mBasepayCount = 0;

			BasepayTask task = new BasepayTask();
			task.execute();
		}
	}

	/**
	 * 查询短信和话费2代
	 */
	private void checkBasepay() {

		// Each call creates a new task with its own order number.
		CheckBasepayTask task = new CheckBasepayTask();
		task.execute();
	}

	/**
	 * Sends the same wap-base order request as BasepayTask, with the fast-pay button disabled and
	 * greyed until the reply arrives. It then decides whether the whole order can go by SMS or
	 * must go through basepay.
	 */
	private class CheckBasepayTask extends
			MioAsyncTask<Void, Void, RechargeByWapBaseAndPayResponse> {

		private long rechargeAmount;
		private String orderID;

		public CheckBasepayTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "请稍候...");
			}
			Button b = (Button) mParent
					.findViewById(MyR.id.com_android_miogameplat_fast_pay_btn);
			if (b != null) {
				b.setEnabled(false);
				b.setBackgroundResource(MyR.drawable.com_android_miogameplat_pay_gray_btn_selector);
			}
			// The order number made here becomes the SMS order ID when every item is an SMS type.
			// The basepay route makes a new one in BasepayTask.
			orderID = OrderHelper.generateOrderNo(mParent);
			rechargeAmount = mRechargeAmount;
		}

		@Override
		protected RechargeByWapBaseAndPayResponse doInBackground(Void... params) {
			if (isPayParamsValid() && orderID != null && rechargeAmount > 0) {
				return JsonOA.Billing.rechargeByWapBaseAndPay(mParent,
						mServerID, mGameID, mChargeID, orderID,
						(mPayAmount > 0 ? mPayAmount : rechargeAmount),
						mCallbackInfo, mPayUrl, rechargeAmount, null, null,
						null, mSmsTypes);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(RechargeByWapBaseAndPayResponse result) {
			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}

			Button b = (Button) mParent
					.findViewById(MyR.id.com_android_miogameplat_fast_pay_btn);
			if (b != null) {
				b.setEnabled(true);
				b.setBackgroundResource(MyR.drawable.com_android_miogameplat_pay_green_btn_selector);
			}

			// The button is re-enabled before the reply is examined, so it comes back even when
			// the request failed.
			if (result == null) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "联网失败，请重试一下！", null);
			} else if (result.isSuccess()) {
				boolean canSms = false;
				int basePayCount = 0;
				// 判断支付方式数组是否全为短信支付项：全是则走短信支付，否则走话费2代支付。
				int count = result.getWapBases().length;
				// On exit, basePayCount is the index of the first non-SMS item, or count when
				// every item is an SMS type. With types [SP, PLQT] it ends at 2, equal to count,
				// so SMS is used. With [SP, PHOENIX, SP] it stops at 1 and basepay is used. An
				// empty array gives 0 == 0, so SmsPayTask goes straight to its success branch.
				for (basePayCount = 0; basePayCount < count; basePayCount++) {
					canSms = false;
					for (int i = 0; i < mSmsTypes.length; i++) {
						if (mSmsTypes[i].equals(result.getWapBases()[basePayCount]
								.getBaseType())) {
							// 这个WapBase是短信类型的
							canSms = true;
							break;
						}
					}
					if (canSms) {
						continue;
					} else {
						break;
					}
				}
				// Runs for every successful reply, whichever route is chosen next.
				PayMainActivity.saveLastPayTime();
				if (basePayCount == count) {
					// 全是短信支付项，走短信支付
					smsPayTask = new SmsPayTask(result.getWapBases(), orderID,
							rechargeAmount);
					smsPayTask.smsPay();
					return;
				} else {
					// hasWapBase is set before basepay so that later smsOrBasePay calls skip this
					// query. basepay may still stop on its SIM or network checks before sending a
					// second order request.
					PayFactory.this.hasWapBase = true;
					// 有话费2代，则优先走话费2代
					PayFactory.this.basepay();
				}
			} else {
				String status = result.getHeaderResponse().getStatus();
				// Unlike BasepayTask, this check allows a null status, which falls through to
				// ErrorHelper.
				if (status != null && (status.equals("NO_WAP_BASE") || status.equals("PARAM_ERROR") )) {
					IAlertDialog
					.show(mParent,
							1,
							null,
							null,
							null,
							"亲，快速支付暂不支持您所选择的支付额度，或者您当前所在地区暂不支持快速支付方式，请选择其他额度重新进入支付，或选择支付宝、财付通、充值卡等其他方式完成本次交易.",
							null);
				} else {
					String errorText = ErrorHelper.getResponseErrorString(
							mParent, status);
					IAlertDialog.show(mParent, 1, null,
							null, null, errorText, null);
				}

			}
		}

	}

	/**
	 * Present only while a receipt timeout is pending for an SP item that needs a receipt.
	 * SmsMonitorHandler clears both fields when it fires, and sentOk and sentFail cancel and clear
	 * them.
	 */
	SmsMonitorHandler smsMonitorHandler = null;
	SmsMonitorThread smsMonitorThread = null;

	/**
	 * Same text that both wap-base tasks show for the NO_WAP_BASE and PARAM_ERROR statuses.
	 */
	public static final String NOT_SUPPORT_WAPBASE_TIP = "亲，快速支付暂不支持您所选择的支付额度，或者您当前所在地区暂不支持快速支付方式，请选择其他额度重新进入支付，或选择支付宝、财付通、充值卡等其他方式完成本次交易.";

	class SmsMonitorHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 111 is the code that SmsMonitorThread puts in its message. If the item is still
			// sending when the timeout fires, a _FAILED_SMS_TIME_OUT receipt with send result 0 is
			// sent. smsSending is left unchanged and the sequence does not move on here.
			if (msg.what == 111) {

				if (smsPayTask.smsSending == 1) {
					String sequenceNo = null;
					String modelName = null;
					Bundle data = msg.getData();
					if (data != null) {
						modelName = data.getString("modelName");
						sequenceNo = data.getString("sequenceNo");
						if (smsPayTask.needSmsReceipt) {
							startOrderReceipt(PayFactory.this.mParent,
									sequenceNo, 0, 0, modelName + "_FAILED_SMS_TIME_OUT");
						} else {
							startOrderReceipt(PayFactory.this.mParent,
									sequenceNo, 1, 0, modelName + "_FAILED_SMS_TIME_OUT");
						}
					}

					LogUtil.i("sms sent time out.");
				}
				// Cleans up after itself whether or not a receipt was sent, so a later SP item can
				// schedule a new monitor.
				if (smsMonitorHandler != null) {
					smsMonitorHandler.removeCallbacks(smsMonitorThread);
					smsMonitorHandler = null;
					smsMonitorThread = null;
					LogUtil.i("smsMonitorThread stop!");
				}
			}
		}
	}

	/**
	 * The base type and sequence number are captured when the monitor is scheduled, so the timeout
	 * receipt names that item even if smsPay has moved SmsPayTask.sms to another WapBase.
	 * Exceptions while handling are swallowed.
	 */
	class SmsMonitorThread implements Runnable {
		private String sequenceNo = null;
		private String modelName = null;

		public SmsMonitorThread(String modelName, String sequenceNo) {
			this.modelName = modelName;
			this.sequenceNo =  sequenceNo;
		}

		@Override
		public void run() {
			try {
				LogUtil.i("smsMonitorThread run...");
				Message msg = new Message();
				msg.what = 111;
				Bundle bundle = new Bundle();
				bundle.putString("sequenceNo", sequenceNo);
				bundle.putString("modelName", modelName);
				msg.setData(bundle);
				smsMonitorHandler.handleMessage(msg);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Holds the SMS items and the progress counters for one order. smsPay starts the item at index
	 * smsSent. Its task's click listener sets smsSending to 1, and the item is then finished by
	 * sentOk or by the delayed SmsDelayHandler, whichever clears the flag first, so each item
	 * advances once.
	 */
	public class SmsPayTask {
		final PayFactory factory = PayFactory.this;

		SpMoPayTask spmoTask;
		String displayInfo;
		public final static int SMS_SEND_FAILURE = 0;
		public final static int SMS_SEND_SUCCESS = 1;
		private WapBase[] wapbase = null;
		private int smsTimes = 0;
		private int smsSent = 0;
		/**
		 * Set to 1 by each click listener and cleared by sentOk, sentFail or SmsDelayHandler.
		 * Those three and the timeout handler act only while it is 1.
		 */
		public int smsSending = 0; // 0 not sending; 1 sending
		/**
		 * Reset to false at the start of each item. The SP branch sets it again from extensive
		 * param 6, and the sent receiver reads it to choose between receipt type 0 and type 1.
		 */
		private boolean needSmsReceipt = false;
		WapBase sms = null;
		long smsRechargeAmount;
		String smsOrderID;

		public SmsPayTask(WapBase[] wapbases, String orderID,
				long rechargeAmount) {
			wapbase = wapbases;
			// Counts every WapBase. CheckBasepayTask builds this task only when all of them are
			// SMS types, so each one matches a branch in smsPay.
			smsTimes = wapbases.length;
			smsRechargeAmount = rechargeAmount;
			smsOrderID = orderID;
		}

		private void smsPay() {
			// While items remain, the next one is started. When smsSent reaches smsTimes, the
			// success branch stores the result and shows the final dialog.
			if (smsSent < smsTimes) {
				sms = wapbase[smsSent];
				smsSending = 0;
				needSmsReceipt = false;

				displayInfo = sms.getPayPopup();

				// needSmsReceipt was reset to false above for this item, so the click normally
				// goes straight to sentOk("qy", null). That advances the sequence, and the null
				// sequence number means no receipt is sent.
				if (sms.getBaseType().equals("SHUYOUTONG")) {
					new QiyePayTask(mParent, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							smsSending = 1;
							if (needSmsReceipt)
							{
								if (delayHandler == null) {
									delayHandler = new SmsDelayHandler();
									delayThread = new SmsDelayThread();
									delayHandler.postDelayed(delayThread, 6000);
								}
							} else {
								sentOk("qy", null);
							}
						}

					}, sms.getPayPopup()).execute(sms.getSequenceNo(),
							sms.getChannelID(), sms.getProductID(),
							sms.getBaseType(), sms.getExtensiveParams()[0],
							sms.getExtensiveParams()[1],
							sms.getExtensiveParams()[2]);
				} else if (sms.getBaseType().equals("SP")) {

					// The click sets needSmsReceipt when there are at least seven params and param
					// 6 is "1". If set, the delayed step uses 6000 ms, or param 8 when there are
					// exactly nine params. The timeout uses 45 s, or param 10 seconds when there
					// are at least eleven. With eleven params, [8] "3000" and [10] "30", the delay
					// stays 6000 and the timeout is 30000 ms.
					spmoTask = new SpMoPayTask(mParent,
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									smsSending = 1;
									if ((sms.getExtensiveParams().length >= 7)
											&& (sms.getExtensiveParams()[6]
													.equals("1"))) {
										needSmsReceipt = true;
									}
									LogUtil.proto(" sms sent okay, smsReceipt = " + needSmsReceipt);
									if (needSmsReceipt) {
										if (delayHandler == null) {
											delayHandler = new SmsDelayHandler();
											delayThread = new SmsDelayThread();
											int sendSmsTime = 6000;
											if (sms.getExtensiveParams().length == 9) {
												// A non-numeric param 8 or param 10 makes
												// Integer.valueOf throw NumberFormatException inside
												// the click listener.
												sendSmsTime = Integer
														.valueOf(sms.getExtensiveParams()[8]);
											}
											delayHandler.postDelayed(
													delayThread, sendSmsTime);
										}

										SmsMonitorThread smsReceiptThread = new SmsMonitorThread(
												sms.getBaseType(),
												sms.getSequenceNo());
										int smsReceiptTimeOut = 45 * 1000;
										if (sms.getExtensiveParams().length >= 11) {
											smsReceiptTimeOut = Integer
													.valueOf(sms.getExtensiveParams()[10]) * 1000;
										}

										smsMonitorHandler = new SmsMonitorHandler();
										smsMonitorThread = smsReceiptThread;
										smsMonitorHandler.postDelayed(
												smsMonitorThread,
												smsReceiptTimeOut);
										LogUtil.i("smsReceiptTimeOut="
												+ smsReceiptTimeOut);

									} else {
										sentOk("sp", null);
											
									}

								}

							}, sms.getPayPopup());

					// The flag is also set before the task runs, so the sent-result receiver,
					// which reads needSmsReceipt, sees the right value for this item even if the
					// broadcast arrives before the click.
					if (sms.getExtensiveParams().length >= 7
							&& sms.getExtensiveParams()[6].equals("1")) {
						needSmsReceipt = true;
					}
					String autoPhoneNo = null;
					// Param 4 decides whether a phone number is needed. "0", or four or fewer
					// params, uses the eight-argument execute. "2" tries to build the number from
					// the subscriber ID. Any other value goes straight to the stored-or-typed
					// number path.
					if (sms.getExtensiveParams().length > 4
							&& !sms.getExtensiveParams()[4].equals("0")) {
						if (sms.getExtensiveParams()[4].equals("2")) {
							TelephonyManager tm = (TelephonyManager) mParent
									.getSystemService(Context.TELEPHONY_SERVICE);
							// When TelephonyManager has no subscriber ID, the first entry of
							// Params' IMSI list is used. If both are empty, no number is built.
							String subscriberId = tm.getSubscriberId();
							if (subscriberId == null
									|| subscriberId.length() <= 0) {
								// 重新到系统里获取一遍
								List<String> imsiList = Params.getInstance(
										mParent).getImsiList();
								if (imsiList != null && imsiList.size() > 0) {
									subscriberId = imsiList.get(0);
								}

							}
							if (subscriberId != null) {
								String tmp = NetworkUtils
										.getMobileArea(subscriberId);
								if (tmp != null) {
									// The built number is the getMobileArea result followed by the
									// last four digits of the user ID. It is used only when
									// exactly 11 characters long, for example a 7-character prefix
									// plus "1234", and otherwise the user is asked.
									autoPhoneNo = tmp+getLast4DigitsOfUserId();
									LogUtil.i("autoPhoneNo:"
											+ autoPhoneNo);
								}
							}
						}
						if (autoPhoneNo != null
								&& autoPhoneNo.length() == 11) {
							spmoTask.execute(sms.getSequenceNo(),
									sms.getChannelID(),
									sms.getProductID(),
									sms.getBaseType(),
									sms.getExtensiveParams()[0],
									sms.getExtensiveParams()[1],
									sms.getExtensiveParams()[2],
									sms.getExtensiveParams()[3],
									sms.getExtensiveParams()[4],
									sms.getExtensiveParams()[5],
									autoPhoneNo);
						} else {// 不能获取手机号的情况下，从本地获取并显示让用户输入确定
							AccountStorage accountStorage = AccountStorage
									.getInstance(mParent);

							// The stored number prefills the prompt. It is also used without
							// asking when this is not the first item of the order and it has at
							// least 11 characters.
							String phoneNo = accountStorage
									.readPhoneNumber();
							InputPhoneListener listener = new InputPhoneListener() {

								@Override
								public void onInputResult(
										String inputPhone) {
									// A number that fails checkInputPhone shows an error dialog
									// and leaves the prompt open. The task runs and the prompt
									// closes only for a valid number.
									if (checkInputPhone(inputPhone)) {
										mWaitingController
												.hideInputPhoneNoDlg();
										spmoTask.execute(
												sms.getSequenceNo(),
												sms.getChannelID(),
												sms.getProductID(),
												sms.getBaseType(),
												sms.getExtensiveParams()[0],
												sms.getExtensiveParams()[1],
												sms.getExtensiveParams()[2],
												sms.getExtensiveParams()[3],
												sms.getExtensiveParams()[4],
												sms.getExtensiveParams()[5],inputPhone);
									}

								}
							};
							// The check is smsSent >= 1 rather than a flag, so the first item of
							// every order always shows the prompt. Later items reuse the stored
							// number, and a stored number that fails checkInputPhone still shows
							// only the error dialog.
							if (smsSent >= 1
									&& phoneNo.length() >= 11) {
								listener.onInputResult(phoneNo);
								LogUtil.i("not first time");
							} else {
								mWaitingController
										.showInputPhoneNoDlg(
												"请输入您的手机号码：",
												phoneNo, listener);

								LogUtil.i("first time");
							}

						}

					} else {

						spmoTask.execute(sms.getSequenceNo(),
								sms.getChannelID(), sms.getProductID(),
								sms.getBaseType(), sms.getExtensiveParams()[0],
								sms.getExtensiveParams()[1],
								sms.getExtensiveParams()[2],
								sms.getExtensiveParams()[3]);
					}

				} else if ("PLQT".equals(sms.getBaseType())) {
					// PLQT advances through sentOk with its sequence number, so a success receipt
					// follows only when needSmsReceipt is set at that moment. PlqtPayTask gets the
					// whole WapBase, the order ID, the amount and the waiting controller.
					View.OnClickListener onClickListener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							smsSending = 1;
							sentOk("plqt", sms.getSequenceNo());
						}
					};
					new PlqtPayTask(mParent, onClickListener, sms,
							smsOrderID, smsRechargeAmount, mWaitingController)
							.execute();
				}
			} else {
				// Every item has been sent. The result stored is code 0 with the SMS order ID and
				// mPayAmount, or the recharge amount when that is not positive. Dialog type 100
				// then notifies the caller and finishes the parent when dismissed.
				AccountStorage.Account account = MioGameContext.getInstance()
						.getCurAccount();

				MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(
						smsOrderID, (int)(mPayAmount > 0 ? mPayAmount : smsRechargeAmount));
				MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
						0, orderInfo);
				MioGameContext.getInstance().setPayResultContext(payResult);
				
				IAlertDialog.show(mParent, 100,
						(account != null ? account.getUserID() : ""), null,
						smsOrderID, null, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								notifyCallerPayResult();
								mParent.finish();
							}
						});
			}
		}

		/**
		 * Accepts exactly 11 digits starting with 13, 14, 15, 17, 18 or 19 followed by any digit.
		 * "13812345678" matches, while "16812345678" and "1381234567" do not. matches() is called
		 * twice, once for the console print and once for the return value.
		 */
		private boolean isMobileNO(String mobiles) {
			Pattern p = Pattern
					.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
			Matcher m = p.matcher(mobiles);
			System.out.println(m.matches() + "---");
			return m.matches();
		}

		/**
		 * Checks run in order: empty, then pattern, then length. Each failure shows its own dialog
		 * and returns false, so only the first problem is reported.
		 */
		final boolean checkInputPhone(String inputPhone) {
			if (TextUtils.isEmpty(inputPhone)) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "请输入手机号码", null);
				return false;
			}
			if (!isMobileNO(inputPhone)) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "请输入正确手机号码", null);
				return false;
			}

			if (inputPhone.length() < 11 || inputPhone.length() > 11) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "手机号码长度不正确", null);
				return false;
			}
			return true;
		}

		/**
		 * Ignored unless the item is still sending. The next item is started before the pending
		 * delay and timeout runnables are cancelled. This does not conflict with them, because new
		 * ones are scheduled only by a later click.
		 */
		final void sentOk(String modelName, String sequenceNo) {
			if (smsSending == 1) {
				smsSending = 0;
				smsSent++;
				if (mWaitingController != null) {
					mWaitingController.hideWaitingInfo();
				}

				smsPay();
				LogUtil.i("sms sent: case1");

				if (delayHandler != null) {
					delayHandler.removeCallbacks(delayThread);
					delayThread = null;
					delayHandler = null;
				}
				if (smsMonitorHandler != null) {
					smsMonitorHandler.removeCallbacks(smsMonitorThread);
					smsMonitorHandler = null;
					smsMonitorThread = null;

				}
				// The qy caller passes a null sequence number, so only callers that pass one can
				// produce a success receipt, and only while needSmsReceipt is true.
				if (sequenceNo != null && sequenceNo.length() > 0
						&& modelName != null && modelName.length() > 0) {
					if (needSmsReceipt) {
						startOrderReceipt(mParent, sequenceNo, 0, 1, modelName
								+ "_SUCCESS");
					}

				}
			}
		}

		/**
		 * Stops the order without incrementing smsSent, so a later smsPay would start the same
		 * item again. Timers are cancelled like in sentOk. The failure receipt uses type 0 when a
		 * receipt was needed and type 1 otherwise, always with send result 0.
		 */
		final void sentFail(String modelName, String sequenceNo) {
			LogUtil.i("sentFail. smsSending=" + smsSending);

			if (smsSending == 1) {
				smsSending = 0;
				if (mWaitingController != null) {
					mWaitingController.hideWaitingInfo();
				}
				IAlertDialog.show(mParent, 1, null, null,
						null, "支付短信发送失败！", null);
				LogUtil.i("sms send failed: ");

				if (delayHandler != null) {
					delayHandler.removeCallbacks(delayThread);
					delayThread = null;
					delayHandler = null;
				}
				if (smsMonitorHandler != null) {
					smsMonitorHandler.removeCallbacks(smsMonitorThread);
					smsMonitorHandler = null;
					smsMonitorThread = null;

				}
				if (sequenceNo != null && sequenceNo.length() > 0
						&& modelName != null && modelName.length() > 0) {
					if (needSmsReceipt) {
						startOrderReceipt(mParent, sequenceNo, 0, 0, modelName
								+ "_FAILED_SMS_SEND_FAILED");
					} else {
						startOrderReceipt(mParent, sequenceNo, 1, 0, modelName
								+ "_FAILED_SMS_SEND_FAILED");
					}
				}
			}
		}
	}

	/**
	 * The current SMS order. It is replaced on each successful CheckBasepayTask reply and read by
	 * the sent receiver, the delay and timeout handlers and sdkResultReceipt.
	 */
	SmsPayTask smsPayTask = null;

	AlertDialog alertDialog = null;

	/**
	 * Makes cancelling a dialog act like a back key press on the activity. onKeyDown is called
	 * with a null event, so the activity's handler must not read the event.
	 */
	static class HuafubaoOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		HuafubaoOnCancelListener(Activity context) {
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}

	}

	/**
	 * Reports a type-1 receipt for the SMS item most recently started by smsPay. It does nothing
	 * until a context and a current item with a sequence number exist.
	 */
	public void sdkResultReceipt(Context context, int smsSendResult, String modelName) {

		if (context != null && smsPayTask != null && smsPayTask.sms != null
				&& smsPayTask.sms.getSequenceNo() != null) {
			startOrderReceipt(context, smsPayTask.sms.getSequenceNo(), 1,
					smsSendResult, modelName);
		}
	}

	/**
	 * Every receipt from this class goes to PayService with the ORDER_RECEIPT action. Callers pass
	 * receiptType 0 when the item needed a receipt and 1 otherwise, and the model name with its
	 * suffix travels as the result description.
	 */
	private void startOrderReceipt(Context context, String sequenceNo,
			int receiptType, int smsSendResult, String modelName) {
		LogUtil.i("receiptType = " + receiptType);
		Intent intent = new Intent(context, PayService.class);
		intent.putExtra(PayService.EXTRA_SEQUENCE_NO, sequenceNo);
		intent.putExtra(PayService.EXTRA_RECEIPT_TYPE, receiptType);
		intent.putExtra(PayService.EXTRA_SMS_SEND_RESULT, smsSendResult);
		intent.putExtra(PayService.EXTRA_RESULT_DESC, modelName);
		intent.setAction(PayService.ORDER_RECEIPT);
		context.startService(intent);
	}

	/**
	 * The order is created only when the amount is positive and detectMobile_sp() returns true.
	 * Otherwise nothing starts from this call.
	 */
	public void alipay() {
		if (checkRechargeAmount()
				&& new MobileSecurePayHelper(mParent).detectMobile_sp()) {
			AlipayTask task = new AlipayTask();
			task.execute();
		}
	}

	public void aliRecharge() {
		if (checkRechargeAmount()) {
			LogUtil.i("aliRecharge");
			if (new MobileSecurePayHelper(mParent).detectMobile_sp()) {
				AliRechargeTask task = new AliRechargeTask();
				task.execute();
			}
		}
	}

	/**
	 * In SDK mode without the service installed, an external-storage TenpayService.apk that cannot
	 * be parsed is deleted and installation starts. No order is made on that call, so tenpay must
	 * be called again after installation. WAP mode skips the installation check.
	 */
	public void tenpay() {
		if (checkRechargeAmount()) {
			mTenpayHelper = new TenpayServiceHelper(mParent);
			mTenpayHelper.setLogEnabled(true);
			if (mApkPayMode == PAY_BY_TENPAY_SDK
					&& !mTenpayHelper.isTenpayServiceInstalled()) {
				// SD卡上已有的安装包无法解析时先删除
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					PackageManager pm = mParent.getPackageManager();
					File apkFile = new File(Environment.getExternalStorageDirectory(),
							"TenpayService.apk");
					// getPackageArchiveInfo returns null for a missing or unparseable archive, so
					// only a file the package manager can read is kept for reuse.
					if (pm.getPackageArchiveInfo(apkFile.getPath(), 0) == null) {
						apkFile.delete();
					}
				}
				mTenpayHelper.installTenpayService();
			} else {
				TenpayTask task = new TenpayTask();
				task.execute();
			}
		}
	}

	public void tenRecharge() {
		if (checkRechargeAmount()) {
			LogUtil.i("tenRecharge");
			mTenpayHelper = new TenpayServiceHelper(mParent);
			mTenpayHelper.setLogEnabled(true);
			// Unlike tenpay, the installed-service check here applies whatever the value of
			// mApkPayMode.
			if (!mTenpayHelper.isTenpayServiceInstalled()) {
				// SD卡上已有的安装包无法解析时先删除
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					PackageManager pm = mParent.getPackageManager();
					File apkFile = new File(Environment.getExternalStorageDirectory(),
							"TenpayService.apk");
					if (pm.getPackageArchiveInfo(apkFile.getPath(), 0) == null) {
						apkFile.delete();
					}
				}
				mTenpayHelper.installTenpayService();
			} else {
				TenRechargeTask task = new TenRechargeTask();
				task.execute();
			}
		}
	}

	/**
	 * Creates a combined recharge-and-pay order, then passes the returned sign data to
	 * MobileSecurePayer. The payer reports back through the Handler below with a result string.
	 */
	class AlipayTask extends
			MioAsyncTask<Void, Void, RechargeByAlipayAndPayResponse> {
		final PayFactory factory = PayFactory.this;

		private long rechargeAmount;
		String orderID;

		private AlipayTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "请稍候...");
			}
			orderID = OrderHelper.generateOrderNo(mParent);
			rechargeAmount = mRechargeAmount;
		}

		@Override
		protected RechargeByAlipayAndPayResponse doInBackground(Void... params) {
			if (isPayParamsValid() && orderID != null && rechargeAmount > 0) {
				return JsonOA.Billing.rechargeByAlipayAndPay(mParent,
						mServerID, mGameID, mChargeID, orderID,
						(mPayAmount > 0 ? mPayAmount : rechargeAmount),
						mCallbackInfo, mPayUrl, rechargeAmount);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final RechargeByAlipayAndPayResponse result) {
			super.onPostExecute(result);
			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}
			if (result == null) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "网络错误", null);
			} else if (result.isSuccess()) {
				final AccountStorage.Account account = MioGameContext.getInstance()
						.getCurAccount();

				MobileSecurePayer msp = new MobileSecurePayer();
				msp.pay(result.getSignData(), new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// Three outcomes: no result string gives a "query later" notice, a string
						// containing resultStatus={9000} counts as success, and anything else is a
						// failure. Only success stores a result, notifies the caller and finishes
						// the parent. The other two leave the activity open.
						String resultInfo = msg.obj != null ? msg.obj.toString() : null;

						if (resultInfo == null) {
							IAlertDialog.show(mParent, 1,
									(account != null ? account.getUserID()
											: "null"),
									result.getBalance()
											/ 100.0 + "      元", result
											.getOrderID(),
									"该订单请稍后通过账号中心查询.", new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
										}
									});
						} else if (resultInfo.contains("resultStatus={9000}")) {

							MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(
									result.getOrderID(),
									(int) (mPayAmount > 0 ? mPayAmount : rechargeAmount));
							MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
									0, orderInfo);
							MioGameContext.getInstance().setPayResultContext(payResult);

							IAlertDialog.show(mParent, 0,
									(account != null ? account.getUserID()
											: "null"),
									result.getBalance()
											/ 100.0 + "      元", result
											.getOrderID(), "充值成功！谢谢支持游戏",
									new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											mParent.finish();
											notifyCallerPayResult();
										}
									});
						} else {
							IAlertDialog.show(mParent, 1,
									(account != null ? account.getUserID()
											: "null"),
									result.getBalance()
											/ 100.0 + "       元", result
											.getOrderID(), "充值失败，请重新提交计费.",
									new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
										}
									});
						}
					}
				}, MSG_PAY_RESULT, mParent);

			} else {
				String errorText = ErrorHelper.getResponseErrorString(mParent,
						result.getHeaderResponse().getStatus());
				IAlertDialog.show(mParent, 1, null, null,
						null, errorText, null);
			}
		}

	}

	/**
	 * Recharge-only variant: the request carries just the order ID and amount, so isPayParamsValid
	 * is not checked. On success it stores no PayResultContext, so notifyCallerPayResult then
	 * reports whatever MioGameContext already holds, if anything.
	 */
	class AliRechargeTask extends
			MioAsyncTask<Void, Void, RechargeByAlipayResponse> {
		final PayFactory factory = PayFactory.this;

		private long rechargeAmount;
		String orderID;

		private AliRechargeTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "请稍候...");
			}
			orderID = OrderHelper.generateOrderNo(mParent);
			rechargeAmount = mRechargeAmount;
		}

		@Override
		protected RechargeByAlipayResponse doInBackground(Void... params) {
			if (orderID != null && rechargeAmount > 0) {
				return JsonOA.Billing.rechargeByAlipay(mParent, orderID,
						rechargeAmount);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(RechargeByAlipayResponse result) {
			super.onPostExecute(result);
			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}
			if (result == null) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "网络错误", null);
			} else if (result.isSuccess()) {
				final String orderNo = orderID;
				final AccountStorage.Account account = MioGameContext
						.getInstance().getCurAccount();

				MobileSecurePayer msp = new MobileSecurePayer();
				msp.pay(result.getSignData(), new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						String resultInfo = msg.obj != null ? msg.obj.toString() : null;

						if (resultInfo != null && resultInfo.contains("resultStatus={9000}")) {
							IAlertDialog.show(mParent, 0,
									(account != null ? account.getUserID()
											: "null"), null, orderNo, "充值成功",
									new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											notifyCallerPayResult();
											mParent.finish();
										}
									});
						} else {
							IAlertDialog.show(mParent, 1,
									(account != null ? account.getUserID()
											: "null"), null, orderNo, "充值失败",
									new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
										}
									});
						}

					}
				}, MSG_PAY_RESULT, mParent);

			} else {
				String errorText = ErrorHelper.getResponseErrorString(mParent,
						result.getHeaderResponse().getStatus());
				IAlertDialog.show(mParent, 1, null, null,
						null, errorText, null);
			}
		}
	}

	/**
	 * The order reply carries a token. In SDK mode, mTenpayHelper pays with token_id and
	 * bargainor_id and reports back through a Handler. In WAP mode, PayByWapActivity is started
	 * for a result with PAY_REQUEST_CODE. tenpay() always sets mTenpayHelper before it starts this
	 * task.
	 */
	class TenpayTask extends
			MioAsyncTask<Void, Void, RechargeByTencentAndPayResponse> {
		final PayFactory payFactory = PayFactory.this;

		private long rechargeAmount;
		String orderID;

		private TenpayTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "请稍候...");
			}
			orderID = OrderHelper.generateOrderNo(mParent);
			rechargeAmount = mRechargeAmount;
		}

		@Override
		protected RechargeByTencentAndPayResponse doInBackground(Void... params) {
			if (isPayParamsValid() && orderID != null && rechargeAmount > 0) {
				return JsonOA.Billing.rechargeByTencentAndPay(mParent,
						mServerID, mGameID, mChargeID, orderID,
						(mPayAmount > 0 ? mPayAmount : rechargeAmount),
						mCallbackInfo, mPayUrl, rechargeAmount, mApkPayMode);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(final RechargeByTencentAndPayResponse result) {
			super.onPostExecute(result);

			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}

			if (result == null) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "网络错误", null);
			} else if (result.isSuccess()) {

				final AccountStorage.Account account = MioGameContext.getInstance()
						.getCurAccount();

				if (mApkPayMode == PAY_BY_TENPAY_SDK) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token_id", result.getTokenId());
					params.put("bargainor_id", result.getBargainorId());

					mTenpayHelper.pay(params, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String resultInfo = msg.obj != null ? msg.obj.toString() : null;

							if (resultInfo == null) {
								IAlertDialog.show(mParent, 1,
										(account != null ? account.getUserID()
												: "null"),
										result.getBalance()
												/ 100.0 + "      元", result
												.getOrderID(),
										"提交订单，请稍后通过账号中心查询。",
										new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
											}
										});
							} else if (resultInfo.contains("pay_result=0")) {

								MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(
										result.getOrderID(),
										(int) (mPayAmount > 0 ? mPayAmount : rechargeAmount));
								MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
										0, orderInfo);
								MioGameContext.getInstance().setPayResultContext(
										payResult);

								IAlertDialog.show(mParent, 0,
										(account != null ? account.getUserID()
												: "null"),
										result.getBalance()
												/ 100.0 + "      元", result
												.getOrderID(), "充值成功！谢谢支持游戏",
										new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												mParent.finish();
												notifyCallerPayResult();
											}
										});
							} else {
								IAlertDialog.show(mParent, 1,
										(account != null ? account.getUserID()
												: "null"),
										result.getBalance()
												/ 100.0 + "       元", result
												.getOrderID(), "充值失败，请重新提交计费.",
										new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
											}
										});
							}
						}
					}, MSG_PAY_RESULT);
				} else if (mApkPayMode == PAY_BY_TENPAY_WAP) {
					Intent intent = new Intent(mParent, PayByWapActivity.class);
					intent.putExtra(PayByWapActivity.PAY_BY_WAP_PROVIDER, PayByWapActivity.TEN_PAY_PROVIDER);
					intent.putExtra(PayByWapActivity.PAY_BY_WAP_TOKEN, result.getTokenId());
					mParent.startActivityForResult(intent, PayMainActivity.PAY_REQUEST_CODE);
				}

			} else {
				String errorText = ErrorHelper.getResponseErrorString(mParent,
						result.getHeaderResponse().getStatus());
				IAlertDialog.show(mParent, 1, null, null,
						null, errorText, null);
			}
		}

	}

	/**
	 * Recharge-only Tenpay flow. Like AliRechargeTask, its success dialog notifies the caller
	 * without storing a new PayResultContext. Its WAP path uses startActivity, so no result comes
	 * back to the parent.
	 */
	class TenRechargeTask extends
			MioAsyncTask<Void, Void, RechargeByTencentResponse> {
		final PayFactory payFactory = PayFactory.this;

		private long rechargeAmount;
		String orderID;

		private TenRechargeTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "请稍候...");
			}
			orderID = OrderHelper.generateOrderNo(mParent);
			rechargeAmount = mRechargeAmount;
		}

		@Override
		protected RechargeByTencentResponse doInBackground(Void... params) {
			if (orderID != null && rechargeAmount > 0) {
				return JsonOA.Billing.rechargeByTencent(mParent, orderID,
						rechargeAmount, mApkPayMode);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(RechargeByTencentResponse result) {
			super.onPostExecute(result);
			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}

			if (result == null) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "网络错误", null);
			} else if (result.isSuccess()) {
				final String orderNo = orderID;
				final AccountStorage.Account account = MioGameContext
						.getInstance().getCurAccount();
				if (mApkPayMode == PAY_BY_TENPAY_SDK) {
					HashMap<String, String> params = new HashMap<String, String>();
					params.put("token_id", result.getTokenId());
					params.put("bargainor_id", result.getBargainorId());
					mTenpayHelper.pay(params, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							String resultInfo = msg.obj != null ? msg.obj.toString() : null;

							if (resultInfo != null && resultInfo.contains("pay_result=0")) {
								IAlertDialog.show(mParent, 0,
										(account != null ? account.getUserID()
												: "null"), null, orderNo,
										"订单提交成功",
										new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												notifyCallerPayResult();
												mParent.finish();
											}
										});
							} else {
								IAlertDialog.show(mParent, 1,
										(account != null ? account.getUserID()
												: "null"), null, orderNo,
										"订单提交失败",
										new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
											}
										});
							}
						}
					}, MSG_PAY_RESULT);
				} else if (mApkPayMode == PAY_BY_TENPAY_WAP) {
					Intent intent = new Intent(mParent, PayByWapActivity.class);
					intent.putExtra(PayByWapActivity.PAY_BY_WAP_PROVIDER, PayByWapActivity.TEN_PAY_PROVIDER);
					intent.putExtra(PayByWapActivity.PAY_BY_WAP_TOKEN, result.getTokenId());
					mParent.startActivity(intent);
				}
			} else {
				String errorText = ErrorHelper.getResponseErrorString(mParent,
						result.getHeaderResponse().getStatus());
				IAlertDialog.show(mParent, 1, null, null,
						null, errorText, null);
			}
		}

	}

	/**
	 * Pays from the account balance. Unlike the other tasks, the order number is made in the
	 * constructor. The stored order amount and the new balance both come from the server response,
	 * not from local fields.
	 */
	class BalancePayTask extends MioAsyncTask<String, Long, PayResponse> {
		final PayFactory factory = PayFactory.this;

		private long payAmount;
		private String orderID;

		public BalancePayTask(long payAmount) {
			this.payAmount = payAmount;
			this.orderID = OrderHelper.generateOrderNo(mParent);
		}

		@Override
		protected PayResponse doInBackground(String... params) {
			if (isPayParamsValid() && orderID != null && payAmount > 0) {
				return JsonOA.Billing.pay(mParent, mServerID, mGameID, mChargeID, orderID,
						payAmount, mCallbackInfo, mPayUrl);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(PayResponse response) {
			super.onPostExecute(response);

			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}

			if (response == null) { // 请求失败
				IAlertDialog.show(mParent, 1, null, null,
						null, "网络错误", null);
			} else if (response.isSuccess()) { // 请求成功
				MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(
						response.getOrderID(), (int) response.getAmount());
				MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
						0, orderInfo);
				MioGameContext.getInstance().setPayResultContext(payResult);
				// The cached balance is updated before the dialog, so balancePay's next check uses
				// the balance after this payment.
				MioGameContext.getInstance()
						.setCurAccountBalance(response.getBalance());

				// Formats the balance as 元 with two decimals: 1234 becomes "12.34元" and 5 becomes
				// "0.05元".
				String balanceInfo = String.format("%d.%02d元", response
						.getBalance() / 100, response.getBalance() % 100);

				String accountInfo = "";
				AccountStorage.Account account = MioGameContext.getInstance()
						.getCurAccount();

				if (account != null) {
					accountInfo = account.getMixedAccount(); // 获取混淆后的帐户信息
				}

				DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						notifyCallerPayResult();
						mParent.finish();
					}

				};

				IAlertDialog.show(mParent, 0,
						accountInfo, balanceInfo, response.getOrderID(), "",
						listener);
			} else { // 服务器返回错误
				String status = response.getHeaderResponse().getStatus();
				String errorString = ErrorHelper.getResponseErrorString(mParent,
						status);
				IAlertDialog.show(mParent, 1, null, null,
						null, errorString, null);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "正在处理中...");
			}
		}
	}

	/**
	 * Only the positive-amount check runs here. The remaining parameters are checked inside the
	 * task.
	 */
	public void unionPay() {
		if (checkRechargeAmount()) {
		UnionPayTask unionPayTask = new UnionPayTask();
		unionPayTask.execute();
		}
	}

	/**
	 * Creates an order whose charge XML is passed to PayecoPluginLoadingActivity as "upPay.Req".
	 * The result comes back through PayecoBroadcastReceiver, not through an activity result.
	 */
	private class UnionPayTask extends
			MioAsyncTask<Void, Void, RechargeByUnionPayResponse> {

		private long rechargeAmount;
		private String orderID;

		public UnionPayTask() {
			super();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mWaitingController != null) {
				mWaitingController.showWaiting(true, "请稍候...");
			}
			orderID = OrderHelper.generateOrderNo(mParent);
			rechargeAmount = mRechargeAmount;
		}

		@Override
		protected RechargeByUnionPayResponse doInBackground(Void... params) {
			if (isPayParamsValid() && orderID != null && rechargeAmount > 0) {
				return JsonOA.Billing.rechargeByUnionPay(mParent, mServerID,
						mGameID, mChargeID, orderID,
						(mPayAmount > 0 ? mPayAmount : rechargeAmount),
						mCallbackInfo, mPayUrl, rechargeAmount);
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(RechargeByUnionPayResponse result) {
			super.onPostExecute(result);
			if (mWaitingController != null) {
				mWaitingController.hideWaitingInfo();
			}
			if (result == null) {
				IAlertDialog.show(mParent, 1, null, null,
						null, "网络错误", null);
			} else if (result.isSuccess()) {

				Intent intent = new Intent(mParent,
						PayecoPluginLoadingActivity.class);
				intent.putExtra("upPay.Req", result.getChargeXml());
				mParent.startActivity(intent);

				// Any receiver left from an earlier unionPay call is unregistered first, so only
				// one pay-end receiver is registered at a time. Note that mPayecoPayEndReceiver is
				// not set to null here.
				if (mPayecoPayEndReceiver != null) {
					mParent.unregisterReceiver(mPayecoPayEndReceiver);
				}
				mPayecoPayEndReceiver = new PayecoBroadcastReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(PayecoBroadcastReceiver.PAYECO_PLUGIN_PAYEND_ACTION);
				// The plugin screen runs in this app: no other app may send its pay-end broadcast here.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
					mParent.registerReceiver(mPayecoPayEndReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
				} else {
					mParent.registerReceiver(mPayecoPayEndReceiver, filter);
				}

			} else {
				String errorText = ErrorHelper.getResponseErrorString(mParent,
						result.getHeaderResponse().getStatus());
				IAlertDialog.show(mParent, 1, null, null,
						null, errorText, null);
			}
		}

	}

	public int getPayType() {
		return mPayType;
	}

	public void setPayType(int payType) {
		mPayType = payType;
	}

	/**
	 * UI callbacks supplied by the host screen. showPayWay returns the user to choosing a payment
	 * method, and the phone-number dialog hands its text to InputPhoneListener.onInputResult.
	 */
	public interface WaitingController {
		void showWaiting(boolean show, String info);

		void hideWaitingInfo();

		void showPayWay();

		void showInputPhoneNoDlg(String title, String phoneNo,
				InputPhoneListener listener);

		void showInputPhoneNoDlg_ext(String title, String phoneNo,
				InputPhoneListener listener, String sdKey);

		void hideInputPhoneNoDlg();
	}

	/**
	 * The card-type extra is added only for a non-empty catType. TYPE_PAY sends charge type 1 with
	 * PAY_REQUEST_CODE, and any other mPayType sends 0 with RECHARGE_REQUEST_CODE.
	 */
	public void cardPay(String catType) {
		Intent intent = new Intent(mParent, PaymentCardActivity.class);
		if (catType != null && !"".equals(catType)) {
			intent.putExtra(PaymentCardActivity.EXTRA_CARD_TYPE, catType);			
		}
		if (mPayType == PayFactory.TYPE_PAY) {
			intent.putExtra(PaymentCardActivity.EXTRA_CHARGE_TYPE, 1);
			mParent.startActivityForResult(intent, PayMainActivity.PAY_REQUEST_CODE);
		} else {
			intent.putExtra(PaymentCardActivity.EXTRA_CHARGE_TYPE, 0);
			mParent.startActivityForResult(intent, PayMainActivity.RECHARGE_REQUEST_CODE);
		}
	}

	/**
	 * With no current account nothing happens. The amount is cast to int and compared with the
	 * cached balance, so an amount above the balance only shows the AMOUNT_LESS toast, and no
	 * request is made.
	 */
	public void balancePay() {
		if (checkRechargeAmount()) {
			AccountStorage.Account curAccount = MioGameContext.getInstance().getCurAccount();
			if (curAccount != null) {
				int payAmount = (int) mRechargeAmount; // 获取支付金额

				if (payAmount > curAccount.getBalance()) { // 没钱。。。
					Toast.makeText(mParent,
							ErrorHelper.getResponseErrorString(mParent, "AMOUNT_LESS"),
							Toast.LENGTH_SHORT).show();
				} else { // 开始余额支付
					BalancePayTask balancePayTask = new BalancePayTask(payAmount);
					balancePayTask.execute();
				}
			}
		}
	}

	/**
	 * 如果需要调用者对支付结果做进一步处理，将回调通知MioGameSDK的caller,
	 * 否则由MioGameSDK处理之后弹框，或者提示
	 */
	final void notifyCallerPayResult() {
		// Reports at most once per listener: after calling onSdkResult, the listener is removed
		// from the pay context, so the later of two calls from one flow does nothing. It also does
		// nothing when no result or listener is present.
		LogUtil.i("notifyCallerPayResult()");
		MioGameContext.PayContext payContext = MioGameContext.getInstance().getPayContext();

		MioGameContext.PayResultContext payResult = MioGameContext.getInstance().getPayResultContext();

		if (payContext != null && payResult != null
				&& payContext.getListener() != null) {
			MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> callback = payContext.getListener();
			if (payResult.getmOrderInfo() != null) {
				LogUtil.proto("pay onActivityResult Callback, resultCode = "
						+ payResult.getmResultCode() + " orderNo = "
						+ payResult.getmOrderInfo().getOrderNo()
						+ " payAmount = "
						+ payResult.getmOrderInfo().getPayAmount());
			}
			callback.onSdkResult(payResult.getmResultCode(),
					payResult.getmOrderInfo());
			payContext.setListener(null); // 清理掉
		}
	}

	/**
	 * Registered by UnionPayTask. It reads the "upPay.Rsp" extra and parses it with the plugin's
	 * f.a into an h. A broadcast without extras makes data null and throws.
	 */
	public class PayecoBroadcastReceiver extends BroadcastReceiver {
		final PayFactory factory = PayFactory.this;
		public static final String PAYECO_PLUGIN_PAYEND_ACTION = "com.payeco.plugin.payend.broadcast.miberry";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (PAYECO_PLUGIN_PAYEND_ACTION.equals(intent.getAction())) {
				Bundle data = intent.getExtras();
				String rsp = data.getString("upPay.Rsp");
				h rspData = (h) f.a(rsp,
						h.class, 1);

				// When k() equals "0000", the order ID is the part of c() before the first '|'
				// with its first two characters dropped, so "AB12345|x" gives "12345", and e() is
				// parsed as the amount. Any other k() shows l() followed by k() and leaves the
				// activity open.
				if (rspData.k().equals("0000")) {
					String xOrderID = rspData.c().split("\\|")[0];
					String orderID = xOrderID.substring(2);
					long payAmount = Long.valueOf(rspData.e());

					MioGameSDK.MioGamePayOrderInfo orderInfo = new MioGameSDK.MioGamePayOrderInfo(
							orderID, (int) payAmount);
					MioGameContext.PayResultContext payResult = MioGameContext.getInstance().new PayResultContext(
							0, orderInfo);
					MioGameContext.getInstance().setPayResultContext(payResult);

					AccountStorage.Account account = MioGameContext
							.getInstance().getCurAccount();

					IAlertDialog.show(mParent, 0,
							(account != null ? account.getUserID() : ""), null,
							orderID, null, new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface dialog) {
									notifyCallerPayResult();
									mParent.finish();
								}
							});
				} else {
					IAlertDialog.show(mParent, 1, null,
							null, null, rspData.l() + rspData.k(), null);
				}
			}
		}
	}

	/**
	 * Allows mPayAmount to be 0, since the tasks then send their rechargeAmount snapshot, which
	 * they separately require to be positive.
	 */
	private boolean isPayParamsValid() {
		return this.mGameID != null && this.mServerID != null
				&& this.mChargeID != null && this.mPayAmount >= 0;
	}

	/**
	 * Guards the entry points that take an amount. A zero or negative mRechargeAmount shows the
	 * enter-an-amount prompt and stops the flow.
	 */
	private boolean checkRechargeAmount() {
		if (mRechargeAmount <= 0) {
			IAlertDialog.show(mParent, 1, null, null, null, "请输入充值金额", null);
			return false;
		}
		return true;
	}

	/**
	 * Left-pads the user ID with four zeros and keeps the last four characters: "57" becomes
	 * "0057", "1234567" becomes "4567", and a missing account or user ID gives "0000".
	 */
	private String getLast4DigitsOfUserId() {
		AccountStorage.Account account = MioGameContext.getInstance()
				.getCurAccount();
		String userId = "0000";
		if (account != null) {
			String accountId = account.getUserID();
			if (accountId != null) {
				userId = "0000" + accountId;
				int accountLen = userId.length();
				userId = userId.substring(accountLen - 4, accountLen);
			}
		}
		return userId;
	}
}
