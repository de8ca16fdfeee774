/*
 * Collects a receiver name, an 11-digit phone number and a numeric QQ number to redeem the goods
 * whose id comes in the launching intent, and submits them through the shared ComManager. Confirm
 * runs checkEditTextValid, then showProgress disables both buttons and sendExchangeMsg builds and
 * sends the request. The reply comes back through exchangeCallback and is posted to mHandler,
 * where handleExchangeResponse hides the progress bar and shows a result dialog. The activity
 * registers itself as the exchange callback in onCreate and clears that registration in onDestroy.
 */
package com.lanrorix.guessfruit.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.drarilor.proto.guessfruit.GuessFruitExchangeRequestProto;
import com.drarilor.proto.guessfruit.GuessFruitExchangeResponseProto;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;
import com.lanrorix.guessfruit.protocol.ExchangeInterface;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

public class ExchangePopActivity extends MioHallBaseActivity implements ExchangeInterface{
	
	private int mGoodsId;
	private ComManager comManager;
	/**
	 * Sentinel returned by checkEditTextValid when every check passes; any other return value is
	 * an error message shown to the user as is.
	 */
	public final static String Input_successful = "输入成功";
	Context mContext;
	/**
	 * Message code under which exchange responses are posted to mHandler.
	 */
	private final int MSG_Exchange_RESULT = 2;
	private final int MSG_NETWORK_ERROR = 13;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_exchange_activity);
		mContext = this;
		
		comManager = ComManager.getInstance();
		// Registers this activity as the receiver of exchange replies; exchangeCallback is called
		// through this registration.
		comManager.setExchangeCallback(this);
		
		// The intent must carry extras. A missing "GoodsId" key yields 0, and sendExchangeMsg
		// sends nothing for id 0.
		mGoodsId = getIntent().getExtras().getInt("GoodsId");
		setButtonConfirm();
		setButtonReset();
		setBackButton();
		// hideProgress also re-enables the buttons, so the form starts ready for input.
		hideProgress();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(comManager != null){
			// Unregisters this activity so later replies are not delivered to a destroyed screen.
			comManager.clearExchangeCallback();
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
	
	
	/**
	 * Confirm and reset are toggled together, so the form can't be resubmitted or cleared while a
	 * request is pending.
	 */
	private void setAllButtonEnable(boolean enabled){
		ImageButton ok = (ImageButton) findViewById(R.id.id_exchange_button_confirm);
		ImageButton reset = (ImageButton) findViewById(R.id.id_exchange_button_reset);
		ok.setEnabled(enabled);
		reset.setEnabled(enabled);
	}
	
	final void showProgress(){
		final ProgressBar bar = (ProgressBar)findViewById(R.id.id_exchange_progressbar);
		bar.setVisibility(View.VISIBLE);
		setAllButtonEnable(false);
	}
	
	private void hideProgress(){
		final ProgressBar bar = (ProgressBar)findViewById(R.id.id_exchange_progressbar);
		bar.setVisibility(View.GONE);
		setAllButtonEnable(true);
	}
	
	private void popFailMsg(String msg){
		MessageDialog.show(ExchangePopActivity.this, 
			1, 
			msg,
			new IMessageDialogClickListener() { 
				@Override
				public void OnOkClick() {
				}
				
				@Override
				public void OnCancelClick() {
				}
			}, null);
	}
	
	/**
	 * 设置确认按钮
	 */
	private void setButtonConfirm(){
		final ImageButton confirm  = (ImageButton)this.findViewById(R.id.id_exchange_button_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String checkResult = checkEditTextValid();
				// Any result other than the sentinel is an error text, shown in a dialog without
				// sending anything.
				if(checkResult.equals(Input_successful)){
					showProgress();
					sendExchangeMsg();
				}else{
					MessageDialog.show(mContext, 1, checkResult,new IMessageDialogClickListener() {
						@Override
						public void OnOkClick() {
						}
						
						@Override
						public void OnCancelClick() {
						}
					}, null);
				}
			}
		});
	}
	/**
	 * 设置重置按钮
	 */
	private void setButtonReset(){
		final ImageButton reset  = (ImageButton)this.findViewById(R.id.id_exchange_button_reset);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText nameEdit = (EditText) findViewById(R.id.id_exchange_name_edit);
				EditText phoneEdit = (EditText) findViewById(R.id.id_exchange_phone_number_edit);
				EditText qqEdit = (EditText) findViewById(R.id.id_exchange_qq_number_edit);
				
				// Each field is cleared only if its view exists in the layout.
				if(nameEdit != null)
					nameEdit.setText("");
				if(phoneEdit != null)
					phoneEdit.setText("");
				if(qqEdit != null)
					qqEdit.setText("");
			}
		});		
	}
	
	/**
	 * 设置"返回"按钮
	 */
	private void setBackButton(){
		final ImageButton back  = (ImageButton)this.findViewById(R.id.id_exchange_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ExchangePopActivity.this.finish();
			}
		});
	}
	
    final void sendExchangeMsg(){
    	// An id of 0 means no goods id was passed, so no request is built.
    	if(mGoodsId == 0){
    		return;
    	}
    	EditText nameEdit = (EditText) findViewById(R.id.id_exchange_name_edit);
    	EditText phoneEdit = (EditText) findViewById(R.id.id_exchange_phone_number_edit);
    	EditText QQEdit = (EditText) findViewById(R.id.id_exchange_qq_number_edit);
    	String name = nameEdit.getText().toString();
    	String phone = phoneEdit.getText().toString();
    	String QQ = QQEdit.getText().toString();
    	
    	GuessFruitExchangeRequestProto exchangeRequest = new GuessFruitExchangeRequestProto();
    	exchangeRequest.setId(mGoodsId);
    	// The receiver name is carried in the request's address field.
    	exchangeRequest.setAddress(name);
    	exchangeRequest.setPhone(phone);
    	exchangeRequest.setQq(QQ);
    	// The reply arrives asynchronously through exchangeCallback.
    	comManager.GuessfruitExchangeReq(exchangeRequest);
    }
	
	/**
	 * Checks the name, then the phone, then the QQ field, and returns the first failure message. A
	 * view missing from the layout skips its checks. Example: phone "1380013800" (10 chars) gives
	 * the length error; "1380013800a" (11 chars) passes the length check but fails the digit
	 * pattern.
	 */
	final String checkEditTextValid(){
		String retStr = Input_successful;
		EditText nameEdit = (EditText) findViewById(R.id.id_exchange_name_edit);
		EditText phoneEdit = (EditText) findViewById(R.id.id_exchange_phone_number_edit);
		EditText QQEdit = (EditText) findViewById(R.id.id_exchange_qq_number_edit);
		
		if(nameEdit != null && TextUtils.isEmpty(nameEdit.getText().toString())){
			retStr = "收货人姓名未填！";
			return retStr;
		}
		
		if(phoneEdit != null){
			String phoneNo = phoneEdit.getText().toString();
			if(TextUtils.isEmpty(phoneNo)){
				retStr = "手机号码未填！";
				return retStr;
			}
			// Length is checked before the pattern so that a wrong length gets its own message.
			if(phoneNo.length() != 11){
				retStr = "手机号码长度错误！";
				return retStr;
			}
			String check = "^\\d{11}$";
			if(!phoneNo.matches(check)){
				retStr = "手机号码错误！";
				return retStr;
			}
		}
		
		if(QQEdit != null){
			String qq = QQEdit.getText().toString();
			if(TextUtils.isEmpty(qq)){
				retStr = "QQ号码未填！";
				return retStr;
			}
			// Accepts digits of any length; the empty case was already rejected above.
			String check = "^[0-9]*$";
			
			if(!qq.matches(check)){
				retStr = "QQ号码错误！";
				return retStr;
			}
		}
		return retStr;
	}

	@Override
	public void networkError(String text) {
	}

	@Override
	public void exchangeCallback(
			GuessFruitExchangeResponseProto exchangeResponse) {
		// Hands the reply to mHandler so handleExchangeResponse runs on the thread that created
		// the activity, where views can be updated.
		mHandler.obtainMessage(MSG_Exchange_RESULT, exchangeResponse).sendToTarget();
	}
	/**
	 * A null reply, or a header status other than "SUCCESS", shows the generic failure dialog. On
	 * success the activity closes only when OK is pressed.
	 */
	final void handleExchangeResponse(final GuessFruitExchangeResponseProto exchangeResponse){
		hideProgress();
		if(exchangeResponse == null){
			popFailMsg("兑换出错");
		}else if(exchangeResponse.getHeaderResponse().getStatus().equals(
				"SUCCESS")) {
			MessageDialog.show(this,
					1,
					"兑换请求已提交!", new IMessageDialogClickListener() {
						@Override
						public void OnOkClick() {
							ExchangePopActivity.this.finish();
						}

						@Override
						public void OnCancelClick() {
						}
					}, null);
		} else {
			popFailMsg("兑换出错");
		}
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_Exchange_RESULT:{
				GuessFruitExchangeResponseProto exchangeResponse = (GuessFruitExchangeResponseProto) msg.obj;
				handleExchangeResponse(exchangeResponse);
				break;
			}
			// Other message codes are ignored.
			default:
				break;
			}
		}
	};

}
