/*
 * Shows a centered pop-up window that asks the server for a list of charge points, shows them, and
 * starts a MioGameSDK payment when the user taps a buy button. onCreate registers the activity as
 * ComManager's pay-pop callback and sends the list request. The response arrives through
 * getChargeListCallback and is posted to mHandler. handleGetChargeListResponse then chooses
 * between an error dialog and the list. A charge point whose top value is 1 goes to a separate
 * highlighted top panel, and the rest go to a ListView adapter. Buy taps from both places call
 * sendChargeMsg, which builds the payment info and reports the SDK result in a dialog.
 */
package com.lanrorix.guessfruit.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.miogameplat.api.MioGameSDK;
import com.drarilor.proto.guessfruit.ChargePoint;
import com.drarilor.proto.guessfruit.GuessFruitGetChargeListRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitGetChargeListResponseProto;
import com.lanrorix.guessfruit.GameConstants;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.PaypopInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.util.ArrayList;
import java.util.List;

public class PaypopActivity extends MioHallBaseActivity implements PaypopInterface {
	
	private ComManager comManager;
	/**
	 * Static context set in onCreate and passed to the SDK pay call, so it refers to the most
	 * recently created instance.
	 */
	private static Context mContext;
	private Params params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_pop_activity);
		mContext = this;
		params = Params.getInstance(this);
		
		comManager = ComManager.getInstance();
		// The registration is undone in onDestroy, so ComManager stops delivering list responses
		// to a finished activity.
		comManager.setPayPopCallback(this);

		setWindowLayout();
		sendGetChargeListRequest();
		// The progress bar stays visible until mHandler receives the list result and calls
		// hideProgress.
		showProgress();
		setCloseButton();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != comManager) {
			comManager.clearPayPopCallback();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void showProgress() {
		ProgressBar mPayPopProgressBar = (ProgressBar) findViewById(R.id.id_pay_pop_progressbar);
		mPayPopProgressBar.setVisibility(View.VISIBLE);
	}
	
	final void hideProgress() {
		ProgressBar mPayPopProgressBar = (ProgressBar) findViewById(R.id.id_pay_pop_progressbar);
		mPayPopProgressBar.setVisibility(View.GONE);
	}
	
	private void setCloseButton() {
		ImageButton closeButton = (ImageButton) findViewById(R.id.id_pay_pop_window_x);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void setWindowLayout() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mParams = getWindow().getAttributes();
		// The window takes 70% of the display height and 95% of its width. For a 1080x1920 display
		// this gives a height of 1344 and a width of 1026, with fractions truncated by the int
		// cast.
		mParams.height = (int) (mDisplay.getHeight() * 0.7);
		mParams.width = (int) (mDisplay.getWidth() * 0.95);
		getWindow().setAttributes(mParams);
		getWindow().setGravity(Gravity.CENTER);
	}

	private void sendGetChargeListRequest() {
		GuessFruitGetChargeListRequestProto chargeListRequest = new GuessFruitGetChargeListRequestProto();
		comManager.GuessfruitGetChargeListReq(chargeListRequest);
	}
	
	/**
	 * Records whether the payment just started was for the top charge point, so the SDK success
	 * branch knows whether to hide the top panel.
	 */
	boolean isTopCharge = false;
	final void sendChargeMsg(ChargePoint cp) {
		MioGameSDKPay(cp);
	}
	
	/**
	 * Holds at most one charge point. If several in a response have a top value of 1, the last one
	 * in the loop wins.
	 */
	private ChargePoint mTopCharge;
	private List<ChargePoint> mChargeList;
	private ListView mChargeListView;
	private chargeListAdapter mChargeListAdapter;
	
	private void showChargeListView() {
		LinearLayout mPayPopGoldLayout = (LinearLayout) findViewById(R.id.id_pay_pop_gold_layout);
		mPayPopGoldLayout.setVisibility(View.VISIBLE);
		
		RelativeLayout mPayPopGoldTop = (RelativeLayout) findViewById(R.id.id_pay_pop_gold_top);
		if (null == mTopCharge)
			mPayPopGoldTop.setVisibility(View.GONE);
		else {
			mPayPopGoldTop.setVisibility(View.VISIBLE);
			TextView leftText = (TextView) findViewById(R.id.id_pay_pop_gold_top_content_text_left);
			TextView rightText = (TextView) findViewById(R.id.id_pay_pop_gold_top_content_text_right);
			TextView tipText = (TextView) findViewById(R.id.id_pay_pop_gold_top_content_tip);
			ImageButton buyButton = (ImageButton) findViewById(R.id.id_pay_pop_gold_top_content_button);
			
			int intLeftText = mTopCharge.getCoinNum();
			String strLeftText = String.valueOf(intLeftText) + "金币";
			leftText.setText(strLeftText);
			
			// Amounts are in fen, so they are split into yuan and a zero-padded two-digit
			// remainder. For example, 605 gives 6 and 5 and is shown as "6.05".
			int rmbIntPart = mTopCharge.getAmount() / 100;
			int rmbSmallPart = mTopCharge.getAmount() % 100;
			String strRightText = String.format("%d.%02d", rmbIntPart, rmbSmallPart);
			strRightText += "元";
			rightText.setText(strRightText);
			
			String strTipText = mTopCharge.getDesc();
			// An empty description hides the tip view. This branch never makes the tip visible
			// again.
			if (TextUtils.isEmpty(strTipText))
				tipText.setVisibility(View.GONE);
			else
				tipText.setText(strTipText);
			
			// The tag carries the charge point to the click listener, which reads it back from the
			// view instead of capturing the field.
			buyButton.setTag(mTopCharge);
			buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ChargePoint cp = (ChargePoint) v.getTag();
					sendChargeMsg(cp);
				}
			});
		}
		
		mChargeListView = (ListView) findViewById(R.id.id_pay_pop_gold_list);
		// A null or empty list hides the ListView, leaving only the top panel, if there is one.
		if (null == mChargeList) 
			mChargeListView.setVisibility(View.GONE);
		else if (0 == mChargeList.size())
			mChargeListView.setVisibility(View.GONE);
		else {
			// The adapter is created once and later given the list again. Because
			// processChargeListAndShow refills the same list object, setNewList mainly serves to
			// call notifyDataSetChanged.
			if (null == mChargeListAdapter)
				mChargeListAdapter = new chargeListAdapter(this, mChargeList);
			else
				mChargeListAdapter.setNewList(mChargeList);
			mChargeListView.setAdapter(mChargeListAdapter);
		}
	}
	
	private void processChargeListAndShow(GuessFruitGetChargeListResponseProto chargeListResponse) {
		List<ChargePoint> list = chargeListResponse.getChargePoints();
		if (null == list)
			showNullView();
		else {
			int num = list.size();
			if (0 == num) {
				showNullView();
			} else {
				// Cleared before the loop so that a top charge from an earlier response does not
				// survive a response that has none.
				mTopCharge = null;
				if (null == mChargeList)
					mChargeList = new ArrayList<ChargePoint>();
				else mChargeList.clear();
				
				for (int ii = 0; ii < num; ii++) {
					ChargePoint cp = list.get(ii);
					if (1 == cp.getTop())
						mTopCharge = cp;
					else {
						mChargeList.add(cp);
					}
				}
				showChargeListView();
			}
		}
	}
	
	/**
	 * A null response gets a generic error. Otherwise the header status must equal "SUCCESS", and
	 * any other status is turned into a message by GameConstants.getStatusString.
	 */
	final void handleGetChargeListResponse(GuessFruitGetChargeListResponseProto chargeListResponse) {
		if (null == chargeListResponse)
			popFailMsg("获取充值列表数据出错");
		else {
			String status = chargeListResponse.getHeaderResponse().getStatus();
			if (status.equals("SUCCESS")) 
				processChargeListAndShow(chargeListResponse);
			else
				popFailMsgAndTransformationString(status);
		}
	}
	
	private void showNullView() {
		LinearLayout mPayPopGoldLayout = (LinearLayout) findViewById(R.id.id_pay_pop_gold_layout);
		mPayPopGoldLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Shows a one-button-style dialog with no-op listeners. It is used for errors and also for the
	 * payment success notice.
	 */
	final void popFailMsg(String failStr) {
		MessageDialog.show(PaypopActivity.this, 1, failStr,
				new IMessageDialogClickListener() {
					@Override
					public void OnOkClick() {

					}

					@Override
					public void OnCancelClick() {

					}
				}, null);
	}
	
	private void popFailMsgAndTransformationString(String failStr) {
		String strMsg = GameConstants.getStatusString(failStr);
		popFailMsg(strMsg);
	}
	
	private final int MSG_GetGoldList_RESULT = 0;
	private final int MSG_NETWORK_ERROR = 13;
	/**
	 * A Handler built without a looper binds to the thread that constructs the activity. Responses
	 * delivered by ComManager on any thread are therefore handled here before they touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_GetGoldList_RESULT:
				// The progress bar is hidden for both success and failure, before the response is
				// examined.
				hideProgress();
				GuessFruitGetChargeListResponseProto chargeListResponse = (GuessFruitGetChargeListResponseProto) msg.obj;
				handleGetChargeListResponse(chargeListResponse);
				break;
			}
		}
	};
	
	@Override
	public void getChargeListCallback(GuessFruitGetChargeListResponseProto chargeListResponse) {
		// The response object rides in msg.obj, and a null response still produces a message,
		// which leads to the generic error.
		mHandler.obtainMessage(MSG_GetGoldList_RESULT, chargeListResponse).sendToTarget();
	}

	/**
	 * Keeps a reference to the list it is given rather than a copy, so changes to mChargeList show
	 * up after notifyDataSetChanged.
	 */
	public class chargeListAdapter extends BaseAdapter {
		private Context mListContext;
		private LayoutInflater listContainer;
		private List<ChargePoint> chargeList;
		
		public chargeListAdapter(Activity context, List<ChargePoint> alist)
		{
			mListContext = context;
			listContainer = LayoutInflater.from(mListContext);
			chargeList = alist;
		}

		@Override
		public int getCount() {
			return chargeList != null ? chargeList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// A null list or an out-of-range position yields null instead of an exception.
			Object obj = null;
			try {
				obj = chargeList.get(position);
			} catch (Exception e) {

			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Child views are cached in a holder stored as the row's tag, so recycled rows skip
			// the findViewById lookups.
			ListItemView viewHolder = null;
			if (convertView == null) {
				viewHolder = new ListItemView();
				convertView = listContainer.inflate(R.layout.layout_mall_list_item, null);
				viewHolder.leftText = (TextView) convertView.findViewById(R.id.id_mall_list_item_text_left);
				viewHolder.rightText = (TextView) convertView.findViewById(R.id.id_mall_list_item_text_right);
				viewHolder.tipText = (TextView) convertView.findViewById(R.id.id_mall_list_item_tip);
				viewHolder.button = (ImageButton) convertView.findViewById(R.id.id_mall_list_item_button);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ListItemView) convertView.getTag();
			}

			if (chargeList != null) {
				ChargePoint cp = chargeList.get(position);
				if (null != cp) {
					int intLeftText = cp.getCoinNum();
					String strLeftText = String.valueOf(intLeftText) + "金币";
					viewHolder.leftText.setText(strLeftText);

					int rmbIntPart = cp.getAmount() / 100;
					int rmbSmallPart = cp.getAmount() % 100;
					String strRightText = String.format("%d.%02d", rmbIntPart, rmbSmallPart);
					strRightText += "元";
					viewHolder.rightText.setText(strRightText);

					String strTipText = cp.getDesc();
					// Visibility is set in both branches because rows are recycled. A row that hid
					// its tip for an empty description would otherwise stay hidden when reused for
					// an item that has one.
					if (TextUtils.isEmpty(strTipText))
						viewHolder.tipText.setVisibility(View.GONE);
					else {
						viewHolder.tipText.setText(strTipText);
						viewHolder.tipText.setVisibility(View.VISIBLE);
					}

					// The listener is set again on every bind, and the tag is updated to the item
					// now shown, so a recycled button buys the right charge point.
					viewHolder.button.setTag(cp);
					viewHolder.button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ChargePoint cp = (ChargePoint) v.getTag();
							sendChargeMsg(cp);
						}
					});
				}
			}

			return convertView;
		}

		public void setNewList(List<ChargePoint> alist) {
			this.chargeList = alist;
			notifyDataSetChanged();
		}

		public final class ListItemView { // 自定义控件集合
			public TextView leftText;
			public TextView rightText;
			public TextView tipText;
			public ImageButton button;
		}
	}
	
	@Override
	public void networkError(String result){
		
	}
	
	public void MioGameSDKPay(ChargePoint cp){
		String proId = String.valueOf(cp.getId());	//商品ID
		String orderAmount = String.valueOf(cp.getAmount());	//订单金额(单位：分)
		String platOrderNo = "0";
		String orderNoticeUrl = params.getOrderNotifyURL();//回调通知地址
		String payTip = cp.getDesc();
		String coinNum = String.valueOf(cp.getCoinNum());
		String productName = "购买 " + coinNum + " 金币";
		// For the top charge point the product name is replaced. If its description is empty, a
		// tip is built from price and coin count. For example, an amount of 600 with 60 coins
		// produces a tip starting with "6.00".
		if (cp.getTop() == 1){
			productName = "首充大礼包";
			if(payTip==null || payTip.length()<=0){
				int rmbIntPart = cp.getAmount() / 100;
				int rmbSmallPart = cp.getAmount() % 100;
				String strRightText = String.format("%d.%02d", rmbIntPart, rmbSmallPart);
				strRightText += "元即可购买" + coinNum + "金币";
				payTip = strRightText;
			}
			isTopCharge = true;
		}
		else
			isTopCharge = false;
		
		Long value = Long.valueOf(orderAmount);
		MioGameSDK.MioGamePaymentInfo paymentInfo = new MioGameSDK.MioGamePaymentInfo(platOrderNo, "", proId,
				value, orderNoticeUrl, payTip, productName);
		// In the SDK result, code 0 shows the order amount and order number, and it hides the top
		// panel when the order was for the top charge. Code -6 shows nothing, and any other code
		// shows a payment failure dialog.
		MioGameSDK.getInstance().pay(mContext, paymentInfo, new MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo>() {
			@Override
			public void onSdkResult(int resultCode, MioGameSDK.MioGamePayOrderInfo paymentResult) {
				switch (resultCode) {
					case -6:
						break;
					case 0:
						int rmbIntPart = paymentResult.getPayAmount() / 100;
						int rmbSmallPart = paymentResult.getPayAmount() % 100;
						String rmbStr = String.format("%d.%02d", rmbIntPart, rmbSmallPart);
						String str = "订单提交成功\n" + "订单金额:" + rmbStr + "元\n" + "订单号为："+paymentResult.getOrderNo();
						popFailMsg(str);
						if(isTopCharge){
							isTopCharge = false;
							hideTopCharge();
						}
						break;
					default:
						popFailMsg("付费失败");
						break;
				}
				
			}
		});
	}

	/**
	 * findViewById may return null if the layout lacks the view, so the panel is only hidden when
	 * found.
	 */
	final void hideTopCharge() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.id_pay_pop_gold_top);
		if(layout!=null)
			layout.setVisibility(View.GONE);
	}
}
