/*
 * Checks for an app upgrade when an intent with ACTION_UPGRADE_CHECK arrives. It goes on only if
 * external storage is mounted and more than UPGRADE_PERIOD has passed since the last stored check
 * time, then asks the server through JsonOA.Hall.requestCheckUpLevel. Any non-null reply updates
 * the stored time. The first application entry of a successful reply is passed to
 * UpgradeConfirmActivity as intent extras, and the FOREDOWN extra picks the foreground or
 * background action.
 */
package com.lanrorix.guessfruit.miogameplat.upgrade;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.android.miogameplat.proto.HallUpLevelResponse;
import com.android.miogameplat.proto.JsonOA;
import com.lanrorix.guessfruit.utils.LogUtil;

public class CheckUpgradeService extends IntentService {
	public final static String ACTION_UPGRADE_CHECK = "com.android.miogameplat.action.CHECKUPGRADE";
	public final static String UPGRADE_PREFS = "upgrade_prefs";

	/**
	 * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	public static final long UPGRADE_PERIOD = 24 * 60 * 60 * 1000;

	public CheckUpgradeService(String name) {
		super(name);
	}

	public CheckUpgradeService() {
		super("CheckUpgradeService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtil.i("CheckUpgradeService.onHandleIntent()");
		if (intent != null) {
			final String action = intent.getAction();
			if (action != null && action.equals(ACTION_UPGRADE_CHECK)) {
				if (!checkSdcard()) {
					LogUtil.w("sdcard not insert");
					return;
				}
				if (!needCheckUpgrade()) {
					LogUtil.w("upgrade not needed.");
					return;
				}
				final boolean foredown = intent.getBooleanExtra("FOREDOWN",
						false);
				HallUpLevelResponse hallUCResp = null;
				HallUpLevelResponse.ApplicationProto ap = null;
				hallUCResp = JsonOA.Hall.requestCheckUpLevel(this);
				if (hallUCResp != null) {
					// The time is saved before isSuccess is checked, so a failed reply also puts
					// off the next check by a full period; a null reply saves nothing, so the next
					// intent tries again.
					this.saveLastCheckUpgradeTime(System.currentTimeMillis());
					if (!hallUCResp.isSuccess())
						return;

					HallUpLevelResponse.ApplicationProto[] applicationProtos = hallUCResp
							.getApplicationProto();
					// A missing or empty application list means no upgrade is offered.
					if (applicationProtos == null || applicationProtos.length <= 0)
						return;

					ap = applicationProtos[0];
				}

				if (ap == null) {
					LogUtil.w("upgrade not needed");
					return;
				}
				Intent showIntent = new Intent(this,
						UpgradeConfirmActivity.class);
				if (foredown)
					showIntent.setAction(UpgradeConfirmActivity.ACTION_FOREGROUND_UPGRADE);
				else
					showIntent.setAction(UpgradeConfirmActivity.ACTION_BACKGROUND_UPGRADE);
				showIntent.putExtra("URL", ap.getPackageURL());
				showIntent.putExtra("CRC", ap.getCrcCode());
				showIntent.putExtra("LENGTH", (int) ap.getPackageSize());
				showIntent.putExtra("VERSION", ap.getAppVersion());
				showIntent.putExtra("UPDATESTYLE", ap.getUpdateStyle());
				showIntent.putExtra("RELEASENOTE", ap.getReleaseNote());
				showIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(showIntent);
			}
		}
	}

	private long getLastCheckUpgradeTime() {
		SharedPreferences prefs = getSharedPreferences(UPGRADE_PREFS,
				MODE_PRIVATE);
		return prefs.getLong("lastTime", 0);
	}

	private void saveLastCheckUpgradeTime(long time) {
		SharedPreferences prefs = getSharedPreferences(UPGRADE_PREFS,
				MODE_PRIVATE);
		prefs.edit().putLong("lastTime", time).commit();
	}

	private boolean needCheckUpgrade() {
		boolean bRet = false;

		final long currentTime = System.currentTimeMillis();
		final long lastTime = getLastCheckUpgradeTime();
		// Math.abs means a stored time in the future, such as after the clock is set back, also
		// triggers a check once the gap is more than a day. With no stored time lastTime is 0, so
		// the first run always checks.
		final long deltaTime = Math.abs(lastTime - currentTime);
		LogUtil.i("deltaTime=" + deltaTime + " UPGRADE_PERIOD="
				+ UPGRADE_PERIOD);
		if (deltaTime > UPGRADE_PERIOD) {
			LogUtil.i("need check upgrade");
			bRet = true;
		}

		return bRet;
	}

	private boolean checkSdcard() {
		final String storageState = Environment.getExternalStorageState();
		if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}
		if (Environment.getExternalStorageDirectory() == null) {
			return false;
		}

		return true;
	}
}
