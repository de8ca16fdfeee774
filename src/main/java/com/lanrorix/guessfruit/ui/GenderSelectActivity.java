/*
 * Lets the user pick a gender in a window sized like a centred dialog, then reports the choice and
 * closes. onCreate sets the window size and then wires two image buttons. Each click builds a
 * profile update that carries only the gender code and hands it to the shared ComManager. The
 * activity then finishes at once, without waiting for any reply.
 */
package com.lanrorix.guessfruit.ui;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.drarilor.proto.guessfruit.GetOrUpdateProfileRequestProto;
import com.drarilor.proto.guessfruit.UserProfile;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.protocol.ComManager;

public class GenderSelectActivity extends MioHallBaseActivity {
	private ComManager comManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_gender_select_activity);
		setWindowLayout();
		setGenderButton();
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
	
	/**
	 * Scales the window to 60% of the display height and 95% of its width, so on a 1000 by 600
	 * pixel display it becomes 600 by 570.
	 */
	private void setWindowLayout(){
		Display dis = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.height = (int) (dis.getHeight()*0.6);
		attr.width = (int) (dis.getWidth()*0.95);
		getWindow().setAttributes(attr);
		getWindow().setGravity(Gravity.CENTER);
	}
	private void setGenderButton(){
		ImageButton male=(ImageButton)findViewById(R.id.id_gender_man);
		ImageButton woman=(ImageButton)findViewById(R.id.id_gender_woman);
		// An int alpha of 0 draws the button's image fully transparent, but the button still
		// receives clicks.
		male.setAlpha(0);
		male.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendUpdateUserProfile(1);
				finish();
			}
		});
		woman.setAlpha(0);
		woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendUpdateUserProfile(2);
				finish();
			}
		});		
	}
	/**
	 * Sends the male code 1 or the female code 2 as the only field set on the new UserProfile, and
	 * fetches the ComManager singleton on every call.
	 */
	final void sendUpdateUserProfile(int gender){
		GetOrUpdateProfileRequestProto msgPro = new GetOrUpdateProfileRequestProto();
		UserProfile userProfile=new UserProfile();
		userProfile.setGender(gender);
		msgPro.setUserProfile(userProfile);
		comManager = ComManager.getInstance();
		comManager.GuessfruitGetOrUpdateProfileReq(msgPro);
	}	
}
