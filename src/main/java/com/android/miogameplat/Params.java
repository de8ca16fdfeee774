package com.android.miogameplat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.android.miogameplat.context.MioGameContext;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Device and app info sent in every request header. One instance per process: the game's
 * com.lanrorix.guessfruit.Params extends this class and replaces the instance with its own.
 */
public class Params {

	private static final String PREFS_NAME = "miogameplat_params";
	private static final String KEY_DEVICE_UUID = "device_uuid";

	// the shared instance; the game's subclass may take its place
	protected static Params instance = null;

	protected final Context context;

	private int appVersion = 0;

	protected Params(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public static synchronized Params getInstance(Context context) {
		if (instance == null || !instance.isFor(context)) {
			instance = new Params(context);
		}
		return instance;
	}

	/**
	 * Whether this instance was made for the application of context (a host that starts a new
	 * application in the same process, as Robolectric does per test, gets a new instance).
	 */
	protected boolean isFor(Context context) {
		Context app = context.getApplicationContext();
		return this.context == (app != null ? app : context);
	}

	/**
	 * versionCode of the app, at least 1 (it is also the SQLite version of db/DBOpenHelper).
	 */
	public int getAppVersion() {
		if (appVersion <= 0) {
			int code = 0;
			try {
				code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (Exception e) {
				code = 0;
			}
			appVersion = code >= 1 ? code : 1;
		}
		return appVersion;
	}

	/**
	 * The MM channel id from R.string.com_android_miogameplat_channel_id, "" when the resource is missing.
	 */
	public String getMmChannelID() {
		try {
			String id = context.getString(R.string.com_android_miogameplat_channel_id);
			return id != null ? id : "";
		} catch (Resources.NotFoundException e) {
			return "";
		}
	}

	/**
	 * Never empty: the IMEI when readable, else ANDROID_ID, else a UUID kept in SharedPreferences.
	 * The account file is keyed on the first entry.
	 */
	public List<String> getImeiList() {
		List<String> list = new ArrayList<String>();
		String imei = null;
		try {
			TelephonyManager tm = getTelephonyManager();
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			imei = null;
		}
		if (TextUtils.isEmpty(imei)) {
			imei = getStableId();
		}
		list.add(imei);
		return list;
	}

	/**
	 * The IMSI of the SIM when readable; empty, never null, otherwise.
	 */
	public List<String> getImsiList() {
		List<String> list = new ArrayList<String>();
		try {
			TelephonyManager tm = getTelephonyManager();
			String imsi = tm != null ? tm.getSubscriberId() : null;
			if (!TextUtils.isEmpty(imsi)) {
				list.add(imsi);
			}
		} catch (Exception e) {
			// no phone-state access
		}
		return list;
	}

	/**
	 * The game ID given to MioGameSDK.initPlatform, "" before it.
	 */
	public String getProjectID() {
		MioGameContext.InitContext initContext = MioGameContext.getInstance().getInitContext();
		if (initContext != null && initContext.getGameID() != null) {
			return initContext.getGameID();
		}
		return "";
	}

	public String getOsVersionName() {
		return Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "";
	}

	public String getUserAgent() {
		return Build.MODEL != null ? Build.MODEL : "";
	}

	public String getScreenWidth() {
		return String.valueOf(context.getResources().getDisplayMetrics().widthPixels);
	}

	public String getScreenHeight() {
		return String.valueOf(context.getResources().getDisplayMetrics().heightPixels);
	}

	/**
	 * The SDK has no app id of its own; the game's Params supplies one.
	 */
	public String getAppID() {
		return "";
	}

	public String getMcc() {
		String operator = getNetworkOperator();
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public String getMnc() {
		String operator = getNetworkOperator();
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	public String getCid() {
		GsmCellLocation location = getGsmCellLocation();
		return location != null ? String.valueOf(location.getCid()) : "";
	}

	public String getLac() {
		GsmCellLocation location = getGsmCellLocation();
		return location != null ? String.valueOf(location.getLac()) : "";
	}

	/**
	 * The SMS centre number has no public API; it stays empty.
	 */
	public String getSmsc() {
		return "";
	}

	public String getDeviceCode() {
		return Build.DEVICE != null ? Build.DEVICE : "";
	}

	/**
	 * Total RAM in MB, 0 when unknown.
	 */
	public int getRamSize() {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			return (int) (info.totalMem / (1024 * 1024));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Size of the data partition in MB, 0 when unknown.
	 */
	public int getRomSize() {
		return getSizeMb(Environment.getDataDirectory().getPath());
	}

	/**
	 * Size of the external storage in MB, 0 when it is not mounted.
	 */
	public int getSdcardSize() {
		try {
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				return 0;
			}
			return getSizeMb(Environment.getExternalStorageDirectory().getPath());
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean isSystemApp() {
		ApplicationInfo info = context.getApplicationInfo();
		return info != null && (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	private String getNetworkOperator() {
		try {
			TelephonyManager tm = getTelephonyManager();
			String operator = tm != null ? tm.getNetworkOperator() : null;
			return operator != null ? operator : "";
		} catch (Exception e) {
			return "";
		}
	}

	private GsmCellLocation getGsmCellLocation() {
		try {
			TelephonyManager tm = getTelephonyManager();
			if (tm != null && tm.getCellLocation() instanceof GsmCellLocation) {
				return (GsmCellLocation) tm.getCellLocation();
			}
		} catch (Exception e) {
			// no location access
		}
		return null;
	}

	private int getSizeMb(String path) {
		try {
			StatFs stat = new StatFs(path);
			return (int) (stat.getBlockCountLong() * stat.getBlockSizeLong() / (1024 * 1024));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * ANDROID_ID, else a random UUID made once and kept in SharedPreferences.
	 */
	private synchronized String getStableId() {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			id = null;
		}
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		id = prefs.getString(KEY_DEVICE_UUID, null);
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_DEVICE_UUID, id).commit();
		}
		return id;
	}
}
