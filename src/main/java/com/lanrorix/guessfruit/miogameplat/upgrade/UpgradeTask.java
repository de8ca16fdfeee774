/*
 * Downloads and verifies an upgrade APK on a background thread and returns the file, or null on
 * failure. The constructor checks external storage once; without it, doInBackground returns null
 * at once. doUpgrade reuses a matching cached APK; otherwise it downloads to a .tmp file, checks
 * its length and CRC32, renames it to .apk and notifies the server. Progress is published only
 * when reportProgress is true or when a cached file is reused. The callback overrides only
 * delegate to MioAsyncTask, so subclasses such as the one in UpgradeService can extend them.
 */
package com.lanrorix.guessfruit.miogameplat.upgrade;

import android.content.Context;
import android.os.Environment;

import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MD5Util;
import com.lanrorix.guessfruit.utils.MioAsyncTask;
import com.lanrorix.guessfruit.utils.StorageBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

public class UpgradeTask extends MioAsyncTask<String, Long, File>
{
	protected Context mContext;
	private boolean mReportProgress;
	private String mUrl;
	private String mCrc;
	private int mLength;
	private String mVersion;
	private String mDownId;
	/**
	 * Set once at construction, so storage that is mounted later is not seen by this task.
	 */
	private boolean mExistsTcard;

	public UpgradeTask(Context context, boolean reportProgress, String url, String crc, int length, String version, String downId)
	{
		mContext = context;
		mReportProgress = reportProgress;
		mUrl = url;
		mCrc = crc;
		mLength = length;
		mVersion = version;
		mDownId = downId;

		mExistsTcard = checkSdcard();
	}

	/**
	 * Final, so subclasses can hook the callbacks but cannot change the download; the params array
	 * is unused because all inputs come from the constructor.
	 */
	@Override
	protected final File doInBackground(String... params)
	{
		return mExistsTcard ? doUpgrade(mUrl, mCrc, mLength, mVersion) : null;
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(File result)
	{
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Long... values)
	{
		super.onProgressUpdate(values);
	}

	private boolean checkSdcard()
	{
		boolean exists = false;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED))
		{
			File sdRoot = Environment.getExternalStorageDirectory();
			if (sdRoot != null)
			{
				LogUtil.i("external storage:" + sdRoot.getPath());
				exists = true;
			}
		}
		return exists;
	}

	//成功返回升级后的apk文件，失败返回null
	private File doUpgrade(String url, String crc, int length, String version)
	{
		LogUtil.i("doUpgrade() version=" + version);
		// Any null argument or non-positive length yields null before storage is touched.
		if (url == null || crc == null || length <= 0 || version == null)
		{
			return null;
		}

		StorageBase storageManager = new StorageBase();

		File tmpDir = new File(storageManager.getRootPath(), "upgrades");
		if (!tmpDir.exists())
		{
			tmpDir.mkdirs();
		}

		//文件名是由url、crc、version和mDownId生成的md5
		String md5FileName = MD5Util.md5(url + crc + version + mDownId);
		// The hash covers every input, so a different URL, CRC, version or download id never
		// reuses another request's file; mDownId also prefixes the name, so the service's "bg" id
		// gives names that start with bg.
		File tmpFile = new File(tmpDir, mDownId + md5FileName + ".tmp");
		File apkFile = new File(tmpDir, mDownId + md5FileName + ".apk");

		//如果文件已经存在且校验通过，直接返回
		if (apkFile.exists())
		{
			// A cached file is used only if its byte length equals the expected length and its CRC
			// matches; otherwise it is downloaded again.
			int filelength = (int) apkFile.length();
			if (filelength == length)
			{
				//校验crc32
				if (checkCrc(apkFile, crc))
				{
					LogUtil.i("apkFile already exists! return apkFile directly. length=" + filelength);
					publishProgress((long) (filelength));
					return apkFile;
				}
			}
		}

		DownloadHelper.DownloadListener progressListener = null;
		if (mReportProgress)
		{
			progressListener = new DownloadHelper.DownloadListener()
			{
				@Override
				public void onRedirectURL(String url)
				{

				}

				@Override
				public void onDownloadHelperOffset(long offset)
				{
					publishProgress(offset);
				}
			};
		}
		LogUtil.i("begin downloading " + apkFile.getPath());
		// On a false return this method leaves the .tmp file where it is.
		if (!DownloadHelper.downloadFile(url, tmpFile, true, true, progressListener))
		{
			LogUtil.w("upgrade failed when download " + apkFile.getPath());
			return null;
		}
		//校验长度
		if (tmpFile.length() != length)
		{
			LogUtil.i("file length error! reallength=" + tmpFile.length() + " proto_length=" + length);
			//返回前删除临时文件
			tmpFile.delete();
			return null;
		}
		//校验crc32     
		if (!checkCrc(tmpFile, crc))
		{
			LogUtil.w("upgrade failed when check crc " + tmpFile.getPath());
			tmpFile.delete();
			return null;
		}
		// An .apk that reaches this point failed the cache check and must be removed before the
		// rename; if the delete fails, the upgrade returns null.
		if (apkFile.exists() && !apkFile.delete())
		{
			LogUtil.w("upgrade failed when delete " + apkFile.getPath());
			return null;
		}
		if (apkFile.exists())
		{
			apkFile.delete();
		}
		if (!tmpFile.renameTo(apkFile))
		{
			LogUtil.w("upgrade failed when rename to " + apkFile.getPath());
			return null;
		}
		
		// The notification result is ignored, so the APK is returned even if the server cannot be
		// reached.
		notifyDownSuccess(url);
		LogUtil.i("application download ok!");
		return apkFile;
	}

	private boolean checkCrc(File file, String crc)
	{
		FileInputStream inputStream = null;
		try
		{
			CRC32 crc32 = new CRC32();
			inputStream = new FileInputStream(file);
			// Reads in 512-byte chunks so the whole file is never held in memory.
			byte[] bytes = new byte[512];
			while (true)
			{
				int nRead = inputStream.read(bytes);
				if (nRead == -1)
				{
					break;
				}
				crc32.update(bytes, 0, nRead);
			}
			// The crc string is parsed as hexadecimal, so "1a2b" gives 6699, and compared with the
			// unsigned 32-bit value from CRC32; a non-hex string throws NumberFormatException,
			// which is not caught here.
			if (crc32.getValue() == Long.parseLong(crc, 16))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch (IOException e)
			{
			}
		}
		// Reached only after an IOException, which counts as a mismatch.
		return false;
	}

	private boolean notifyDownSuccess(String url)
	{
		if (url == null || url.length() <= 0)
		{
			return false;
		}
		LogUtil.i("notifyDownSuccess() packageUrl=" + url);
		boolean result = false;
		HttpURLConnection urlConn = null;
		try
		{
			// Appends the completion marker to the download URL with "&", joining it to the URL's
			// query string.
			String usefulURL = url + "&downstate=END";
		
			URL mURL = new URL(usefulURL);
			urlConn = (HttpURLConnection) mURL.openConnection();
			urlConn.setConnectTimeout(20000);
			urlConn.setReadTimeout(15000);
			urlConn.setRequestMethod("GET");
			urlConn.connect();
			// HttpURLConnection throws from getInputStream for status 400 and above, so those
			// responses go to the catch and leave result false; the else branch sees only other
			// non-200 codes.
			InputStream is = urlConn.getInputStream();
			int nResponseCode = urlConn.getResponseCode();
			if (nResponseCode == HttpURLConnection.HTTP_OK)
			{
				LogUtil.i("notify server OK");
				result = true;
			}
			else
			{
				LogUtil.i("notify server failure. responseCode=" + nResponseCode);
				result = false;
			}

			is.close();
		}
		catch (Exception e)
		{
			LogUtil.i("notifyDownSuccess exception:" + e.getMessage());
		}
		finally
		{
			if (urlConn != null)
			{
				urlConn.disconnect();
			}
		}
		return result;
	}
}
