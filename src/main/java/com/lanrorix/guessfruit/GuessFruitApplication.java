/*
 * Initialises the process when it starts. It stores itself as the static instance and picks an
 * image cache directory. It then sets up the game platform SDK, registers a payment SDK with its
 * parameters, and finally loads the shared Params. Other code reaches shared services through
 * getInstance: the lazily created TransactionExecutor, the cache directory and startMainActivity.
 */
package com.lanrorix.guessfruit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.android.miogameplat.api.MioGameSDK;
import com.android.mmpay.MmPaySdk;
import com.lanrorix.guessfruit.async.TransactionExecutor;
import com.lanrorix.guessfruit.ui.MainActivity;

import java.io.File;

/**
 * The singleton is set in onCreate. getInstance returns null before then, and getGameParams returns
 * null until onCreate finishes.
 */
public class GuessFruitApplication extends Application {

	private static final String BASE_DIR = ".miaoboddz";
	private static final String IMAGE_CACHE_DIR = "image_cache";
	private static GuessFruitApplication instance = null;
	private static Params params;
	private File imageCacheDir;
	private boolean sdcardExists = false;
	private TransactionExecutor transactionExecutor;

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is assigned before the remaining setup steps, so anything they call that
		// uses getInstance gets this object rather than null.
		instance = this;
		checkInitDirs();
		init3rdInfo();
		params = Params.getInstance(this);
	}

	public static GuessFruitApplication getInstance() {
		return instance;
	}
	
	public static Params getGameParams() {
		return params;
	}

	public File getImageCacheDir() {
		return imageCacheDir;
	}

	public void setImageCacheDir(File imageCacheDir) {
		this.imageCacheDir = imageCacheDir;
	}

	/**
	 * Uses a directory under external storage when it is mounted and the app's internal cache
	 * directory otherwise. mkdir creates only one level, so the parent is created before the
	 * image_cache child. imageCacheDir is assigned whether or not mkdir reports success.
	 */
	public void checkInitDirs() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// 如果SD卡存在
			sdcardExists = true;
			File appCacheParent = new File(Environment.getExternalStorageDirectory(), BASE_DIR);
			if (!appCacheParent.exists())
				appCacheParent.mkdir();

			imageCacheDir = new File(appCacheParent, IMAGE_CACHE_DIR);
			if (!imageCacheDir.exists())
				imageCacheDir.mkdir();
		} else {
			// 如果SD卡不存在
			sdcardExists = false;
			File appCacheParent = new File(getCacheDir(), BASE_DIR);
			if (!appCacheParent.exists())
				appCacheParent.mkdir();

			imageCacheDir = new File(appCacheParent, IMAGE_CACHE_DIR);
			if (!imageCacheDir.exists())
				imageCacheDir.mkdir();

		}

	}


	/**
	 * The executor is fetched from TransactionExecutor on the first call and the same reference is
	 * returned afterwards.
	 */
	public TransactionExecutor getTransactionExecutor() {
		if (transactionExecutor == null) {
			transactionExecutor = TransactionExecutor.getInstance();
		}
		return transactionExecutor;
	}

	/**
	 * The activity is started from the application context rather than an Activity, and Android
	 * requires FLAG_ACTIVITY_NEW_TASK in that case. Calling this before onCreate has run throws
	 * NullPointerException, because getInstance is still null.
	 */
	public static void startMainActivity() {
		Context context = getInstance().getApplicationContext();
		Intent mIntent = new Intent(context,MainActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}

	/**
	 * The platform SDK is initialised first. The payment SDK's parameters are then cleared and
	 * filled with its app credentials and one pay code per price point. It is registered with the
	 * platform only after all its parameters are set.
	 */
	private void init3rdInfo() {
		MioGameSDK sdk = MioGameSDK.getInstance();
		sdk.initPlatform(this, GameConstants.GAME_ID, false, false, true);

		MmPaySdk mmsdk = new MmPaySdk(this);
		// 初始化业务参数
		mmsdk.clearAllParam();
		/** 应用ID */
		mmsdk.putParam("APP_ID", "YOUR_MM_APP_ID");
		/** 开发者密钥 */
		mmsdk.putParam("APP_KEY", "YOUR_MM_APP_KEY");
		/** 200计费点(支付代码) */
		mmsdk.putParam("PAY_CODE_200", "YOUR_PAY_CODE_200");
		/** 400计费点(支付代码) */
		mmsdk.putParam("PAY_CODE_400", "YOUR_PAY_CODE_400");
		/** 600计费点(支付代码) */
		mmsdk.putParam("PAY_CODE_600", "YOUR_PAY_CODE_600");
		/** 800计费点(支付代码) */
		mmsdk.putParam("PAY_CODE_800", "YOUR_PAY_CODE_800");
		/** 1000计费点(支付代码) */
		mmsdk.putParam("PAY_CODE_1000", "YOUR_PAY_CODE_1000");
		// The only pay code outside the 200 to 1000 series.
		mmsdk.putParam("PAY_CODE_10", "YOUR_PAY_CODE_10");

		sdk.registerThirdSdk(mmsdk);
	}
}
