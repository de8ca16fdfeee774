/*
 * Hosts the home tab as an ActivityGroup whose content is one embedded activity at a time.
 * onCreate stores the instance in the static group, which HomeActivity uses to embed its screens.
 * Every resume reloads HomeActivity with CLEAR_TOP, so coming back to the tab shows the home
 * screen again. Back presses are passed to the embedded activity.
 */
package com.lanrorix.guessfruit.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class HomeGroupTab extends ActivityGroup {
	/**
	 * Null until the first onCreate runs. After that it points to the most recently created group.
	 */
	public static HomeGroupTab group;

	//---------------------------------------------------------------------------------------------
	// onCreate()
	//
	//---------------------------------------------------------------------------------------------
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		group = this;
	}
	//---------------------------------------------------------------------------------------------
	// onBackPressed()
	//
	//---------------------------------------------------------------------------------------------
	public void onBackPressed() {
		// The back press goes to the embedded activity that is currently shown, instead of
		// finishing the group; if no embedded activity has been started, getCurrentActivity
		// returns null and this call throws.
		group.getLocalActivityManager().getCurrentActivity().onBackPressed();
	}
	//---------------------------------------------------------------------------------------------
	// onResume()
	//
	//---------------------------------------------------------------------------------------------
	protected void onResume() {
		super.onResume();
		// Each resume rebuilds the home screen, so a hall or room screen opened earlier is
		// replaced when the tab comes back.
		startHomeActivity();
	}
	//---------------------------------------------------------------------------------------------
	// startHomeActivity()
	//
	//---------------------------------------------------------------------------------------------
	public void startHomeActivity(){
		String activityName = "HomeActivity";
		Intent intent = new Intent(HomeGroupTab.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = group.getLocalActivityManager().startActivity(activityName, intent);
		View view = window.getDecorView();
		group.setContentView(view);
	}
}
