/*
 * Shows a confirmation dialog for an app upgrade, reading the download URL, CRC, length, version,
 * update style and release note from the launching intent. The intent action decides where a
 * confirmed upgrade goes: the foreground action starts UpgradeActivity with those values, and any
 * other action starts UpgradeService with ACTION_UPGRADE for a background download. Update style 0
 * is treated as forced, which replaces the dialog text and hides the cancel button. Every button
 * click ends by finishing the activity.
 */
package com.lanrorix.guessfruit.miogameplat.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.utils.LogUtil;

public class UpgradeConfirmActivity extends Activity implements View.OnClickListener
{
	/**
	 * Compared with the incoming intent action; only this exact string selects the foreground
	 * path.
	 */
	public static String ACTION_FOREGROUND_UPGRADE = "com.android.miogameplat.ACTION_FOREGROUND_UPGRADE";
	public static String ACTION_BACKGROUND_UPGRADE = "com.android.miogameplat.ACTION_BACKGROUND_UPGRADE";

	private String mUrl;
	private String mCrc;
	private int mLength;
	private String mVersion;
	private int mUpdateStyle;
	private String mReleaseNote;

	private boolean mIsForegroundUpgrade;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.com_android_miogameplat_upgrade_confirm_layout);

		Intent intent = getIntent();

		mUrl = intent.getStringExtra("URL");
		mCrc = intent.getStringExtra("CRC");
		mLength = intent.getIntExtra("LENGTH", 0);
		mVersion = intent.getStringExtra("VERSION");
		// Defaults to -1 when the extra is absent, which is handled like any non-forced style.
		mUpdateStyle = intent.getIntExtra("UPDATESTYLE", -1);
		mReleaseNote = intent.getStringExtra("RELEASENOTE");

		LogUtil.i("UpgradeConfirmActivity.onCreate. mUrl=" + mUrl + " mCrc=" + mCrc + " mLength=" + mLength + " mVersion=" + mVersion);

		String action = intent.getAction();
		if (ACTION_FOREGROUND_UPGRADE.equals(action))
		{
			mIsForegroundUpgrade = true;
		}
		else
		{
			mIsForegroundUpgrade = false;
		}

		Display defaultDisplay = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.width = defaultDisplay.getWidth();
		// The final window size is 70% of the display in each dimension, so a 1080x1920 display
		// gives a 756x1344 window; the full-width value set above is replaced by the next line.
		attributes.height = (int) (defaultDisplay.getHeight() * 0.7);
		attributes.width = (int) (defaultDisplay.getWidth() * 0.7);
		getWindow().setAttributes(attributes);
		getWindow().setGravity(Gravity.CENTER);

		// update style 0 means a forced upgrade
		if (mUpdateStyle == 0)
		{
			TextView forceTextTv = (TextView) findViewById(R.id.com_android_miogameplat_id_textView1);
			forceTextTv.setText("        由于系统进行了重大升级，必须进行软件更新才能使用，敬请谅解！");
		}
		else
		{
			// For non-forced styles the release note is shown under a prompt only when it is
			// non-empty; otherwise the layout's own text stays.
			if (!TextUtils.isEmpty(mReleaseNote))
			{
				TextView releaseNoteTv = (TextView) findViewById(R.id.com_android_miogameplat_id_textView1);
				releaseNoteTv.setText("检测到新版本，是否升级?" + "\n" + mReleaseNote);
			}
		}
		Button btn = (Button) findViewById(R.id.com_android_miogameplat_button_ok);
		if (btn != null)
		{
			btn.setOnClickListener(this);
		}
		btn = (Button) findViewById(R.id.com_android_miogameplat_button_cancel);
		// A forced upgrade hides cancel, and back presses are ignored as well, so confirming is
		// the only way to close the dialog.
		if (mUpdateStyle == 0)
		{
			if (btn != null)
			{
				btn.setVisibility(View.GONE);
			}
		}
		else
		{
			if (btn != null)
			{
				btn.setOnClickListener(this);
			}
		}
	}

	/**
	 * Back presses do nothing, so the dialog closes only through its buttons.
	 */
	@Override
	public void onBackPressed()
	{
	}

	@Override
	public void onClick(View v)
	{
		// Cancel skips this block and just finishes; the update style is passed on only along the
		// foreground path, not to the service.
		if (v.getId() == R.id.com_android_miogameplat_button_ok)
		{
			if (!mIsForegroundUpgrade)
			{
				Intent intent = new Intent(UpgradeConfirmActivity.this, UpgradeService.class);
				intent.setAction(UpgradeService.ACTION_UPGRADE);
				intent.putExtra("URL", mUrl);
				intent.putExtra("CRC", mCrc);
				intent.putExtra("LENGTH", mLength);
				intent.putExtra("VERSION", mVersion);
				startService(intent);
			}
			else
			{
				Intent intent = new Intent(UpgradeConfirmActivity.this, UpgradeActivity.class);
				intent.putExtra("URL", mUrl);
				intent.putExtra("CRC", mCrc);
				intent.putExtra("LENGTH", mLength);
				intent.putExtra("VERSION", mVersion);
				intent.putExtra("UPDATESTYLE", mUpdateStyle);
				startActivity(intent);
			}
		}

		finish();
	}
}
