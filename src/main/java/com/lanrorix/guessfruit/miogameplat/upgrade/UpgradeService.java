/*
 * Runs one background upgrade download at a time, started by an ACTION_UPGRADE intent carrying
 * URL, CRC, LENGTH and VERSION extras. It wraps an UpgradeTask that does not report progress and
 * keeps it in mUpgradeTask, which blocks a second start until the task completes, is cancelled, or
 * the service is destroyed. On success it opens the package installer for the downloaded file.
 * Both outcomes are recorded in the upgrade_prefs preferences as lastTime and retryCount.
 */
package com.lanrorix.guessfruit.miogameplat.upgrade;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;

import com.lanrorix.guessfruit.utils.LogUtil;

import java.io.File;

public class UpgradeService extends Service
{
	public static final String ACTION_UPGRADE = "com.android.miogameplat.action.UPGRADE";

	public static final String UPGRADE_PREFS = "upgrade_prefs";
	
	UpgradeTask mUpgradeTask = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null)
			return START_NOT_STICKY;
		String action = intent.getAction();
		if (action == null)
			return START_NOT_STICKY;
		// Any other non-null action returns START_STICKY without starting work.
		if (action.equals(ACTION_UPGRADE))
		{
			// A request that arrives while a download is running is dropped rather than queued,
			// and its parameters are ignored.
			if (mUpgradeTask != null)
			{
				LogUtil.i("upgrade task is running...");
				return START_NOT_STICKY;
			}
			LogUtil.i("upgrade start...");
			String url = intent.getStringExtra("URL");
			String crc = intent.getStringExtra("CRC");
			int length = intent.getIntExtra("LENGTH", 0);
			String version = intent.getStringExtra("VERSION");
			// A failed check stops only this start request, because stopSelf is given its startId.
			if (url == null || crc == null || length <= 0 || version == null)
			{
				LogUtil.i("parameter error!");
				stopSelf(startId);
				return START_NOT_STICKY;
			}
			mUpgradeTask = new UpgradeTask(UpgradeService.this, false, url, crc, length, version, "bg")
			{
				protected void onCancelled()
				{
					super.onCancelled();
					mUpgradeTask = null;
				}

				protected void onPostExecute(File result)
				{
					super.onPostExecute(result);
					mUpgradeTask = null;
					stopSelf();
					if (result != null)
					{
						SharedPreferences sharePrefs = mContext.getSharedPreferences(UPGRADE_PREFS, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharePrefs.edit();
						editor.putLong("lastTime", System.currentTimeMillis());
						editor.putInt("retryCount", 0);
						editor.commit();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
						mContext.startActivity(intent);
					}
					else
					{
						SharedPreferences prefs = mContext.getSharedPreferences(UPGRADE_PREFS, Context.MODE_PRIVATE);
						int retryCount = prefs.getInt("retryCount", 0);
						retryCount++;
						LogUtil.w("retryCount = " + retryCount);
						SharedPreferences.Editor editor = prefs.edit();
						// Failures are counted across runs. When a stored count of 2 becomes 3,
						// the count resets to 0 and lastTime is stamped. Success also resets the
						// count, so only consecutive failures reach 3.
						if (retryCount >= 3)
						{
							editor.putLong("lastTime", System.currentTimeMillis());
							editor.putInt("retryCount", 0);
						}
						else
						{
							editor.putInt("retryCount", retryCount);
						}
						editor.commit();
					}
				}
			};
			mUpgradeTask.execute();
			return START_NOT_STICKY;
		}
		else
			return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels an unfinished download when the service is destroyed.
		if (mUpgradeTask != null)
		{
			mUpgradeTask.cancel(true);
			mUpgradeTask = null;
		}
	}
}
