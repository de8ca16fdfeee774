/*
 * Dialog-style activity that shows a purchase description and price, then starts a payment through
 * MioGameSDK. onCreate reads the amount in fen (hundredths of a yuan) and the description from the
 * launching intent's extras, sizes the window, and wires the buttons: the underlined "other pay"
 * text calls MioGameSDKPay, the close button finishes, and confirm calls setQuickPay.
 * MioGameSDKPay builds the order from those fields and reports the SDK result in a MessageDialog.
 * A static variant starts the same kind of payment with a pass-through user key, using
 * MainActivity as the context.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.miogameplat.api.MioGameSDK;
import com.lanrorix.guessfruit.GuessFruitApplication;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

public class PayActivity extends MioHallBaseActivity {
	private int mPayAmount;
	private String mPayDesc;
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pay_activity);
		// Kept so the SDK call in MioGameSDKPay can pass this activity as its context.
		mContext = this;
		// Extras must be present, since a null bundle throws on the next line; a missing key gives
		// an amount of 0 and a null description.
		Bundle bd = getIntent().getExtras();
		mPayAmount = bd.getInt("mPayAmount");
		mPayDesc = bd.getString("mPayDesc");
		setWindowLayout();
		setView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void setWindowLayout() {
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Window is 60% of the screen height and 95% of its width, truncated; a 1280x720 display
		// gives a height of 768 and a width of 684.
		params.height = (int) (d.getHeight() * 0.6);
		params.width = (int) (d.getWidth() * 0.95);
		getWindow().setAttributes(params);
		getWindow().setGravity(Gravity.CENTER);
	}
	
	private void setView() {
		TextView id_pay_sms_goods_string = (TextView) findViewById(R.id.id_pay_sms_goods_string);
		TextView id_pay_sms_value_string = (TextView) findViewById(R.id.id_pay_sms_value_string);

		TextView id_pay_other_pay = (TextView) findViewById(R.id.id_pay_other_pay);

		ImageButton id_pay_confirm = (ImageButton) findViewById(R.id.id_pay_confirm);

		ImageButton window_x = (ImageButton) findViewById(R.id.id_pay_window_x);

		id_pay_sms_goods_string.setText(mPayDesc);
		// Splits fen into yuan and a two-digit remainder: 1250 becomes 12.50元 and 5 becomes 0.05元.
		id_pay_sms_value_string.setText(String.format("%d.%02d", mPayAmount/100, mPayAmount%100)+"元");

		//支付弹出框快捷支付按钮
		id_pay_confirm.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setQuickPay();

			}
		});

		//支付弹出框其他支付文本按钮
		id_pay_other_pay.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		id_pay_other_pay.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setOtherPay();

			}
		});

		//支付弹出框关闭按钮
		window_x.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}
	
	final void setQuickPay(){
		
	}
	
	/**
	 * 调用其他支付
	 */
	final void setOtherPay(){
		MioGameSDKPay();
	}
	
	/**
	 * Shows a type-1 MessageDialog with empty listeners; it is used for both the success summary
	 * and the failure text.
	 */
	final void popFailMsg(String msg) {
		MessageDialog.show(this, 1,
				msg, new IMessageDialogClickListener() {
					
					@Override
					public void OnOkClick() {
						
					}
					
					@Override
					public void OnCancelClick() {
						
					}
				}, null);
	}
	
	private void MioGameSDKPay(){
		// Amount goes in as fen, the description fills both the product name and the description,
		// and the notify URL comes from the application's game parameters.
		MioGameSDK.MioGamePaymentInfo order = new MioGameSDK.MioGamePaymentInfo(
				"0",  // 商品ID
				"", // 游戏档次ID
				"", // 用户透传数据
				mPayAmount,  // 以分为单位的整数
				GuessFruitApplication.getGameParams().getOrderNotifyURL(),   // 服务器通知URL地址
				mPayDesc,  // 商品名称
				mPayDesc); // 商品描述
		
		MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> listener = new MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo>() {
			@Override
			public void onSdkResult(int errCode, MioGameSDK.MioGamePayOrderInfo payOrderInfo) {
				// Code 0 shows the SDK-reported amount and order number, code -6 shows nothing,
				// and any other code shows the failure message.
				switch (errCode) {
					case 0:
					{
						String msg = "订单提交成功\n订单金额:" +
								String.format("%d.%02d", payOrderInfo.getPayAmount()/100, payOrderInfo.getPayAmount()%100)
								+ "元\n订单号为：" + payOrderInfo.getOrderNo();
						popFailMsg(msg);
					}
					break;
					
					case -6:
					break;
					
					default:
					{
						popFailMsg("付费失败");
					}
					break;
				}
			}
		};
	
		// Uses the activity reference saved in onCreate as the SDK context.
		MioGameSDK.getInstance().pay(mContext, order, listener);
	}
	
	/**
	 * Static, so it needs no PayActivity; unlike MioGameSDKPay it takes the amount and description
	 * as arguments and forwards gameUserKey as the pass-through data.
	 */
	public static void MioGameSDKPayForGame(int payAmount, String desc, String gameUserKey){
		MioGameSDK.MioGamePaymentInfo order = new MioGameSDK.MioGamePaymentInfo(
				"0",  // 商品ID
				"", // 游戏档次ID
				gameUserKey, // 用户透传数据
				payAmount,  // 以分为单位的整数
				GuessFruitApplication.getGameParams().getOrderNotifyURL(),   // 服务器通知URL地址
				desc,  // 商品名称
				desc); // 商品描述
		
		MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo> listener = new MioGameSDK.IMioGameAPIResultListener<MioGameSDK.MioGamePayOrderInfo>() {
			@Override
			public void onSdkResult(int errCode, MioGameSDK.MioGamePayOrderInfo payOrderInfo) {
				switch (errCode) {
					case 0:
					{
						String msg = "订单提交成功\n订单金额:" +
								String.format("%d.%02d", payOrderInfo.getPayAmount()/100, payOrderInfo.getPayAmount()%100)
								+ "元\n订单号为：" + payOrderInfo.getOrderNo();
					}
					break;
					default:
					break;
				}
			}
		};
	
		// Uses the activity returned by MainActivity.getInstance() as the SDK context, since no
		// PayActivity instance is involved here.
		MioGameSDK.getInstance().pay(MainActivity.getInstance(), order, listener);
	}

}
