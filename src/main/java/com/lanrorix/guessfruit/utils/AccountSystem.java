/*
 * Static wrappers over the game SDK for platform initialisation, account registration, login,
 * guest registration and checking for a stored account. Registration and login each build an SDK
 * task, wrap it in a process handle, start the task and return the handle. Results reach the
 * caller through the listener passed in.
 */
package com.lanrorix.guessfruit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.miogameplat.account.AccountLoginManager;
import com.android.miogameplat.api.MioGameSDK;
import com.lanrorix.guessfruit.GameConstants;

public class AccountSystem {
	
	public static void MioGameSDKInitialize(Context context){
		MioGameSDK.getInstance().initPlatform(context,
				GameConstants.GAME_ID,false,
				false,true);
		MioGameSDK.getInstance().initPlatform(context,
				GameConstants.GAME_ID,false,
				false,true);
	}
	
	/**
	 * Uses one of two task forms. If the SDK already holds an account with a non-empty user ID and
	 * the account argument is non-empty, it passes mode 1 with that ID as the token plus the
	 * account string. Otherwise it passes mode 0 with no token or account. Example: a stored ID
	 * with account "" takes the mode 0 branch.
	 */
	public static MioGameSDK.MioGameSDKProcess MioGameSDKRegisterToAccout(Context context,String userCode,String userPwd,String account,MioGameSDK.MioGameSDKRegisterListener callback){
		String token = null;
		com.android.miogameplat.storage.AccountStorage.Account a = MioGameSDKGetUserAccount(context);
		MioGameSDK.MioGameSDKRegisterTask task = null;
		if (a != null) {
			token = a.getUserID();
			if (TextUtils.isEmpty(token) == false && TextUtils.isEmpty(account) == false) {
				task = new MioGameSDK.MioGameSDKRegisterTask(context, userCode, userPwd, null, 1, token, account, callback);
			} else {
				task = new MioGameSDK.MioGameSDKRegisterTask(context, userCode, userPwd, null, 0, null, null, callback);
			}
		} else {
			task = new MioGameSDK.MioGameSDKRegisterTask(context, userCode, userPwd, null, 0, null, null, callback);
		}
		// The handle is built around the task before execute, so the caller gets it for a task
		// that is already running.
		MioGameSDK.MioGameSDKProcess process = new MioGameSDK.MioGameSDKProcess(task);
		task.execute();
		return process;
	}
	
	public static MioGameSDK.MioGameSDKProcess MioGameSDKLoginToAccount(Context context,String userCode,int loginType,String userPwd,MioGameSDK.MioGameSDKLoginListener callback){
		MioGameSDK.MioGameSDKLoginTask task = new MioGameSDK.MioGameSDKLoginTask(context, userCode, loginType, userPwd, null, 1, callback);
		MioGameSDK.MioGameSDKProcess process = new MioGameSDK.MioGameSDKProcess(task);
		task.execute();
		return process;
	}
	
	public static AccountLoginManager.MioGameProcess MioGameSDKRandomRegisterToAccout(Context context,MioGameSDK.MioGameSDKRandomRegisterListener callback){
		return MioGameSDK.guestuserregisterbackground(context, callback);
	}
	
	public static boolean MioGameSDKIsHaveAccountCheck(Context context){
		return MioGameSDK.autoLoginAccountCheck(context);
	}
	
	public static com.android.miogameplat.storage.AccountStorage.Account MioGameSDKGetUserAccount(Context context){
		return MioGameSDK.getUserAccount(context);
	}
}
