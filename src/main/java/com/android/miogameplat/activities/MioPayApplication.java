/*
 * Keeps a process-wide handle to the running Application. The constructor publishes the instance
 * through a static field, and onCreate then records the Application and creates a name-to-object
 * map that addObjectReferance fills.
 */
package com.android.miogameplat.activities;

import android.app.Application;

import com.android.miogameplat.utils.LogUtil;

import java.util.HashMap;

public class MioPayApplication extends Application{

	// global variables
	private Application			application;
	private HashMap<String , Object>  globalReferanceMap;
	/**
	 * Null until the platform constructs the Application, so getInstance returns null before that
	 * point.
	 */
	private static MioPayApplication  hInstance = null;

	
	// registers this instance as the singleton
	public MioPayApplication()
	{
		hInstance = this;
		
		LogUtil.i("MioPayApplication::MioPayApplication()");
	}

	
	@Override
    public void onCreate() {
		LogUtil.i("MioPayApplication::onCreate()");
		
		super.onCreate();

		applicationOnCreate(this);
	}

	
	// get singleton object
	public static MioPayApplication	getInstance()
	{
		return hInstance;
	}
		
	
	// global methods
	public 	void 		applicationOnCreate(Application application)
	{
		this.application = application;
		
		globalReferanceMap = new HashMap<String ,Object>();

		LogUtil.i("applicationOnCreate()");
	   }
	
	
	/**
	 * Must run only after applicationOnCreate, because the map is created there; a repeated name
	 * replaces the earlier object.
	 */
	public  void		addObjectReferance(String referanceName, Object referanceObject)
	{
		LogUtil.i("addObjectReferance()");

		globalReferanceMap.put(referanceName, referanceObject);
	}

	
	public Application	getApplication()
	{
		LogUtil.i("getApplication()");
		
		return  application;
	}
}
