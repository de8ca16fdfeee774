/*
 * Holds what one tab shows and opens: a title string, a background drawable id, and either a page
 * view id or an Intent. Constructors that take a title resource id resolve it once through the
 * application instance. An Intent-built item keeps mViewId at 0, and a view-built item leaves
 * mIntent null.
 */
package com.lanrorix.guessfruit.ui;

import android.content.Intent;

import com.lanrorix.guessfruit.GuessFruitApplication;

public class TabItem {
	private String  	mTitle;			//title		
	private int     	mBackground;	//background drawable resource
	private Intent  	mIntent;		//intent
	/**
	 * Stays 0 unless the view-id constructor or setView sets it.
	 */
	private int         mViewId = 0;		//page view id
	
	
	public TabItem (int titleRes,int bgRes, int viewRes){
		mTitle = GuessFruitApplication.getInstance().getString(titleRes);
		mBackground = bgRes;
		mViewId = viewRes;
	}
	public TabItem (int titleRes,int bgRes, Intent it){
		mTitle = GuessFruitApplication.getInstance().getString(titleRes);
		mBackground = bgRes;
		mIntent = it;
	}
	
	public TabItem (String titleStr,int bgRes, Intent it){
		mTitle = titleStr;
		mBackground = bgRes;
		mIntent = it;
	}

	public String getTitle() {
		return mTitle;
	}
	/**
	 * Looks the string up at call time and stores the text, so a later resource change does not
	 * update mTitle.
	 */
	public void setTitle(int titleRes) {
		mTitle = GuessFruitApplication.getInstance().getString(titleRes);
	}	
	
	public void setTitle(String titleStr) {
		mTitle = titleStr;
	}
	public int getBg() {
		return mBackground;
	}
	public void setBg(int bgRes) {
		this.mBackground = bgRes;
	}
	public Intent getIntent() {
		return mIntent;
	}
	public void setIntent(Intent it) {
		this.mIntent = it;
	}
	
	public int getView() {
		return mViewId;
	}
	public void setView(int viewRes) {
		this.mViewId = viewRes;
	}
	
	
}
