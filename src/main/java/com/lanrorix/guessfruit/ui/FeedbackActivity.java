/*
 * Sends user feedback to a feedback URL as gzip-compressed JSON. The confirm button shows progress
 * and calls sendFeedbackMessage, which rejects an empty main text and appends the additional
 * field. It then has getFeedbackMessage wrap the text with a user and device header into a
 * PackageInfo, serialised by Gson. The compressed bytes are posted through HttpConnection with
 * this activity as listener. callBack hides progress and then either shows a failure dialog or
 * closes the screen.
 */
package com.lanrorix.guessfruit.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.android.miogameplat.proto.BaseLoginResponse;
import com.android.miogameplat.proto.HeaderResponse;
import com.drarilor.proto.guessfruit.CommonHeader;
import com.drarilor.proto.guessfruit.GlobalFeedbackInfo;
import com.drarilor.proto.guessfruit.PackageInfo;
import com.google.gson.Gson;
import com.lanrorix.guessfruit.Params;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.http.HttpConnection;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class FeedbackActivity extends MioHallBaseActivity implements HttpConnection.CallbackListener{

	private Params params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback_activity);
		
		// Supplies the device and app values for the header, and the feedback URL.
		params = Params.getInstance(this);
		
		setConfirmButton();
		setCloseButton();
		hideProgress();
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
	
	
	final void showProgress(){
		final ProgressBar bar = (ProgressBar)findViewById(R.id.id_feedback_progressbar);
		bar.setVisibility(View.VISIBLE);
	}
	
	private void hideProgress(){
		final ProgressBar bar = (ProgressBar)findViewById(R.id.id_feedback_progressbar);
		bar.setVisibility(View.GONE);
	}
	

	/**
	 * 设置意见确认按钮
	 */
	private void setConfirmButton(){
		final ImageButton confirm  = (ImageButton)this.findViewById(R.id.id_feedback_ok);
		confirm.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Progress is shown before validation; sendFeedbackMessage hides it again if the
				// main text is empty.
				showProgress();
				sendFeedbackMessage();
			}
		});
	}
	
	/**
	 * 设置关闭按钮
	 */
	private void setCloseButton(){
		final ImageButton close  = (ImageButton)this.findViewById(R.id.id_feedback_window_x);
		
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
	}
	
	private String getFeedbackMessage(String feedback){
		PackageInfo packageInfo = new PackageInfo();
		
		CommonHeader header = new CommonHeader();
		// The user id stays empty when there is no login info or no header in it.
		String usrID = "";
		// MainActivity.getInstance() must return an instance here, or this call throws.
		BaseLoginResponse userInfo = MainActivity.getInstance().getUserInfo();
		if(userInfo != null){
			HeaderResponse headerResponse = userInfo.getHeaderResponse();
			if( headerResponse != null)
				usrID = headerResponse.getUserID();
		} 
		header.setUserID(usrID);
		header.setProjectID(params.getProjectID());
		header.setOsVersionName(params.getOsVersionName());
		header.setUserAgent(params.getUserAgent());
		header.setClientVersion(params.getAppVersion());
		//设置基站相关的信息和IMEI、IMSI等
		header.setMnc(params.getMnc());
		header.setMcc(params.getMcc());
		header.setCid(params.getCid());
		header.setLac(params.getLac());
		header.setSmsCenterNum(params.getSmsc());
		header.setImei(params.getImeiList());
		header.setImsi(params.getImsiList());
		header.setIsSystemApp(params.isSystemApp());
		header.setIsWifi(true);
		packageInfo.setHeader(header);
		
		// One feedback entry per request.
		GlobalFeedbackInfo[] feedbackInfos = new GlobalFeedbackInfo[1];
		feedbackInfos[0] = new GlobalFeedbackInfo();
		feedbackInfos[0].setAction("Global_FEEDBACK");
		feedbackInfos[0].setFrom("GUESSFRUIT");
		feedbackInfos[0].setContent(feedback);
		packageInfo.setFeedbackInfo(feedbackInfos);
		
		Gson gson = new Gson();
		return gson.toJson(packageInfo);
	}
	
	private void popFailMsg(String msg){
		MessageDialog.show(FeedbackActivity.this, 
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
	
    final void sendFeedbackMessage(){

    	EditText etFeedback = (EditText) findViewById(R.id.id_feedback_content_edit);
    	EditText etFeedbackAdd = (EditText) findViewById(R.id.id_feedback_add_edit);
    	
    	String feedback = etFeedback.getText().toString();
    	String feedbackAdd = etFeedbackAdd.getText().toString();
    	if( TextUtils.isEmpty(feedback)){
    		hideProgress();
    		popFailMsg("请输入你的建议！");
    		return ;
    	}

    	// Two spaces join the texts, e.g. "slow" and "qq 123" become "slow  qq 123"; an empty
    	// extra field still adds the two spaces.
    	feedback += "  "+feedbackAdd;
    	feedback = getFeedbackMessage(feedback);
    	
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			GZIPOutputStream gzip = new GZIPOutputStream(baos);
			// getBytes() encodes with the platform default charset.
			gzip.write(feedback.getBytes());
			// close() finishes the gzip stream and writes its trailer; it must run before
			// toByteArray or the data is incomplete.
			gzip.close();
		} catch (IOException e) {
			// After an IOException the post below still runs with whatever baos holds.
			e.printStackTrace();
		}
		
		HttpConnection httpConnection = new HttpConnection();
		byte[] zipData = baos.toByteArray();
		httpConnection.post(params.getFeedbackUrl(),
				zipData, this);
    }

	@Override
	public void callBack(String result) {
		hideProgress();
		// Only the exact string "fail" counts as failure; any other result closes the screen.
		if(result.equals("fail")){
			popFailMsg("发送失败");
		}else{
			finish();
		}
	}

}
