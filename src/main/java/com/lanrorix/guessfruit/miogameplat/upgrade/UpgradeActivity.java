/*
 * Shows a centered window at 70% of the screen while UpgradeTask downloads the package described
 * by the URL, CRC, LENGTH, VERSION and UPDATESTYLE extras. Progress values become a percentage
 * label. On success the downloaded file is opened with the package-archive MIME type for
 * installation, and on failure a network-error toast appears; both paths finish the activity.
 */
package com.lanrorix.guessfruit.miogameplat.upgrade;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.utils.IMessageDialogClickListener;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MessageDialog;

import java.io.File;

public class UpgradeActivity extends Activity {

	private String mUrl;
	private String mCrc;
	/**
	 * Expected package size in bytes; 0 when the extra is missing, which turns off percentage
	 * updates.
	 */
	int mLength = 0;
	private String mVersion;
	/**
	 * Read from UPDATESTYLE, -1 if absent; 0 makes the back key do nothing, and any other value
	 * asks before quitting.
	 */
	private int mUpdateStyle;

	UpgradeTask mUpgradeTask = null;

	TextView mTextView;
	private ProgressBar mProgressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.com_android_miogameplat_waiting_layout);

		Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕的宽和高
		WindowManager.LayoutParams lp = this.getWindow().getAttributes(); // 设置dialog的宽和高
		// This width is replaced two lines below by 70% of the screen width.
		lp.width = display.getWidth();
		lp.height = (int) (display.getHeight() * 0.7); // 高度为屏幕的0.7
		lp.width = (int) (display.getWidth() * 0.7); // 宽度为屏幕的0.7
		this.getWindow().setAttributes(lp);
		this.getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		
		mProgressBar = (ProgressBar) findViewById(R.id.com_android_miogameplat_progressbar);
		mTextView = (TextView) findViewById(R.id.com_android_miogameplat_textview);

		Intent intent = getIntent();
		mUrl = intent.getStringExtra("URL");
		mCrc = intent.getStringExtra("CRC");
		mLength = intent.getIntExtra("LENGTH", 0);
		mVersion = intent.getStringExtra("VERSION");
		mUpdateStyle = intent.getIntExtra("UPDATESTYLE", -1);
		if (mTextView != null)
			mTextView.setText("更新完成：0%");
		mUpgradeTask = new UpgradeTask(this, true, mUrl, mCrc, mLength,
				mVersion, "fr") {
			protected void onPostExecute(File result) {
				super.onPostExecute(result);
				// Clearing the reference keeps onDestroy from cancelling a task that has already
				// finished.
				mUpgradeTask = null;
				if (result != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(result),
							"application/vnd.android.package-archive");
					startActivity(intent);
					UpgradeActivity.this.finish();
				} else {
					Toast.makeText(UpgradeActivity.this, "网络错误", Toast.LENGTH_SHORT)
							.show();
					UpgradeActivity.this.finish();
				}
			};

			protected void onProgressUpdate(Long... values) {
				super.onProgressUpdate(values);
				long tmp = values[0];
				// Example: with mLength 2,000,000 and 500,000 bytes written, 500,000*100/2,000,000
				// gives 25%. Values above mLength are clamped to 100%, and the product is computed
				// in long, so large files don't overflow it.
				if (mTextView != null && mLength > 0) {
					if (tmp >= mLength)
						tmp = mLength;
					String text = "更新完成：" + tmp * 100 / mLength + "%";
					mTextView.setText(text);
				}
			};

			@Override
			protected void onCancelled() {
				super.onCancelled();
				LogUtil.i("upgradeTask canceled!");
				mUpgradeTask = null;
			}

		};

		mUpgradeTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mUpgradeTask is null once the task has finished or been cancelled, so only a running
		// download is cancelled here.
		if (mUpgradeTask != null) {
			LogUtil.i("cancel upgradeTask");
			mUpgradeTask.cancel(true);
			mUpgradeTask = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (mUpdateStyle != 0)
			quitQuery();
	}
	
	private void quitQuery() {
		MessageDialog.show(this, 0, "亲，版本正在更新中，确认取消吗？",
				new IMessageDialogClickListener() {
					
					@Override
					public void OnOkClick() {
						// Confirming finishes the activity, and onDestroy then cancels the
						// download.
						finish();
					}
					
					@Override
					public void OnCancelClick() {
						
					}
				}, new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
	}
}
