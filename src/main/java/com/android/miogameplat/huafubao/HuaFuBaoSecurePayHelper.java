/*
 * Makes sure a payment plugin package is installed. If the package is missing, detectMobile_sp
 * copies the apk bundled in assets into the cache directory, shows a progress dialog and starts a
 * worker thread. The worker asks the update server for a newer version and downloads it over the
 * bundled copy. If the signatures differ it restores the bundled copy, then posts
 * RQF_INSTALL_CHECK to mHandler. The handler closes the progress dialog and asks the user to
 * confirm installation. The context, handler and progress field are shared by these steps, and the
 * handler runs on the thread that built the helper.
 */
package com.android.miogameplat.huafubao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.android.miogameplat.res.MyR;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全支付服务帮助类。
 * <p>
 * 用于检测是否已安装安全支付服务，如果没有，安装apk内嵌的安全服务。
 */
public class HuaFuBaoSecurePayHelper {

	static final String TAG = "MobileSecurePayHelper";

	public HuaFuBaoSecurePayHelper(Context context) {
		mContext = context;
	}

	private ProgressDialog mProgress = null;								// 等待进度框
	Context mContext = null;
	/**
	 * The worker thread only posts messages, so both dialogs are handled here on the handler's
	 * thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			try 
			{
				switch ( msg.what ) 
				{
					case HuafubaoId.RQF_INSTALL_CHECK: 
					{
						closeProgress();
						
						// msg.obj 为待安装apk的路径
						String apkPath = (String) msg.obj;
						showInstallConfirmDialog(mContext, apkPath);
						
						break;
					}
					default: 
						break;
				}
				super.handleMessage(msg);
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * 安全服务apk安装检测。 <br>
	 * 当用户未安装安全服务apk时，安装内嵌的apk或 网络更新获取最新的安全服务apk。
	 * 已安装返回true，否则返回false
	 * 
	 * */
	public boolean detectMobile_sp() {
		// Returns false at once when the plugin is missing. Installation then continues
		// asynchronously, and its outcome is never reported back to the caller.
		boolean isMobile_spExist = isMobile_spExist();
		if (!isMobile_spExist) {
			File cache = mContext.getCacheDir();											// 获取路径(/data/data/包名/cache)
			final String apkPath = cache.getAbsolutePath() + "/temp.apk";							// 待安装apk的路径
			File aFile = new File(apkPath);

			if (aFile.exists()) {
				// 如果有旧版本apk文件，删除。
				aFile.delete();
			}
			
			// 从assets 读出apk文件。
			retrieveApkFromAssets(mContext, Constant.PAY_PLUGIN_NAME, apkPath);
			
			// Dismissed by closeProgress once the worker's message arrives, and it cannot be
			// cancelled before then.
			mProgress = BaseHelper.showProgress(mContext, null,
					"正在检测安全支付服务版本", false, true);
			
			new Thread(new Runnable() {
				public void run() {

					// Version and signatures of the bundled copy are read before any download
					// overwrites the same path, because the later comparison needs the bundled
					// signatures.
					PackageInfo pkgInfo = getApkInfo(mContext, apkPath);
					Signature[] bundledSigs = getApkSignatures(mContext, apkPath);
					// Null when the server offers no update or the request fails. In that case the
					// bundled apk is what gets installed.
					String retString = checkNewUpdate(pkgInfo);
					
					if (retString != null) {
						retrieveApkFromNet(mContext, retString, apkPath);
						// 下载的apk须与内嵌apk签名一致，否则使用内嵌apk
						if (!isSameSigner(bundledSigs, getApkSignatures(mContext, apkPath))) {
							// This also covers a failed download: an unreadable archive gives null
							// signatures, and isSameSigner returns false for null.
							new File(apkPath).delete();
							retrieveApkFromAssets(mContext, Constant.PAY_PLUGIN_NAME, apkPath);
						}
					}
					
					// 跳转安装apk
					Message msg = new Message();
					msg.what = HuafubaoId.RQF_INSTALL_CHECK;
					msg.obj = apkPath;
					// Hands off to the handler thread, which closes the progress dialog and shows
					// the install confirmation.
					mHandler.sendMessage(msg);
				}
			}).start();
		}
		return isMobile_spExist;
	}

	/**
	 * 安装apk时提示用户确认安装。
	 * 
	 * @param ctx
	 * @param apkPath
	 */
	public void showInstallConfirmDialog(final Context ctx,
			final String apkPath) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(ctx.getResources().getString(
				MyR.string.confirm_install_hint));
		builder.setMessage(ctx.getResources().getString(
				MyR.string.confirm_install));
		builder.setPositiveButton(MyR.string.Ensure,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// 修改apk权限
						BaseHelper.chmod("644", apkPath);

						// 跳转到新版安装界面
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(
								Uri.parse("file://" + apkPath),
								"application/vnd.android.package-archive");
						ctx.startActivity(intent);
					}

				});

		builder.setNegativeButton(ctx.getResources().getString(
				MyR.string.Cancel),
				new DialogInterface.OnClickListener() {

					// Cancel only closes the dialog. The temp apk stays in the cache directory,
					// and the plugin stays uninstalled until detectMobile_sp runs again.
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		builder.show();

	}

	/**
	 * 检测是否已安装安全支付服务。 <br>
	 * 用包名"com.umpay.huafubao"来判断。
	 * 
	 * @return true 已安装，false 未安装
	 */
	public boolean isMobile_spExist() {
		PackageManager manager = mContext.getPackageManager();
		List<PackageInfo> pkgList = manager.getInstalledPackages(0);
		// Scans every installed package, compares names ignoring case and returns on the first
		// match.
		for (int i = 0; i < pkgList.size(); i++) {
			PackageInfo pI = pkgList.get(i);
			if (pI.packageName.equalsIgnoreCase("com.umpay.huafubao"))
				return true;
		}

		return false;
	}

	/**
	 * 从assets目录的指定文件复制到指定路径 <br>
	 * apk安全服务代码附加在应用工程的assets目录下形成apk。 通过IO读取并安装。
	 * 
	 * @param cxt
	 *            context上下文信息
	 * @param fileName
	 *            待复制文件名
	 * @param path
	 *            目标路径
	 * */
	public boolean retrieveApkFromAssets(Context cxt, String fileName,
			String path) {
		boolean bRet = false;

		AssetManager am = cxt.getAssets();

		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = am.open(fileName);
			File file = new File(path);
			file.createNewFile();

			fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// read returns -1 at end of stream. Copying in 1024-byte chunks keeps memory use fixed
			// whatever the apk size.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}

			// Set only after the whole asset is written. Any IOException leaves it false and
			// leaves a partial file in place.
			bRet = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}

		return bRet;
	}

	/**
	 * 从指定路径读取安装包信息。
	 * 
	 * @param ctx
	 * @param apkPath
	 * @return PackageInfo 安装包信息
	 */
	public static PackageInfo getApkInfo(Context ctx, String apkPath) {
		PackageManager pm = ctx.getPackageManager();
		// Null if the file cannot be parsed as a package, which checkNewUpdate handles by querying
		// as version 1.
		PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_META_DATA);

		return pkgInfo;
	}

	private static Signature[] getApkSignatures(Context ctx, String apkPath) {
		PackageInfo info = ctx.getPackageManager().getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		// An unreadable archive gives null, which isSameSigner treats as a mismatch.
		return info == null ? null : info.signatures;
	}

	private static boolean isSameSigner(Signature[] expected, Signature[] actual) {
		// Needs both arrays non-null, at least one expected signature, and equal signatures in the
		// same order. A download signed by another key, or an empty bundled list, yields false.
		return expected != null && actual != null && expected.length > 0
				&& Arrays.equals(expected, actual);
	}

	/**
	 * 查询是否有新版本更新。
	 * 
	 * @param pkgInfo
	 * @return 如果有更新，返回新版本url；否则或请求失败时返回null
	 */
	public String checkNewUpdate(PackageInfo pkgInfo) {
		String strURL = null;

		try {
			JSONObject retObject = null;
			
			if( null == pkgInfo )		
				// 无法读取本地apk信息时按版本1查询
				retObject = sendCheckNewUpdate( 1 );
			else
				// 网络获取更新信息
				retObject = sendCheckNewUpdate( pkgInfo.versionCode );

			// A null reply throws here and is caught, so the result is null. Only retCode "1"
			// yields a URL, e.g. {"retCode":"1","URL":...}.
			String retCode = retObject.getString("retCode");
			if (retCode.equalsIgnoreCase("1"))
				strURL = retObject.getString("URL");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return strURL;
	}

	/**
	 * 检测安全服务apk更新封包。
	 * 
	 * @param versionCode
	 * @return JSONObject
	 */
	public JSONObject sendCheckNewUpdate(int versionCode) {
		JSONObject retData = null;
		try {
			// The body sent is e.g. {"clientName":"RemoteBilling","versionCode":3,"type":"1"}.
			JSONObject data = new JSONObject();

			// 依次传入 clientName，versionCode, type
			data.put("clientName", "RemoteBilling");
			data.put("versionCode", versionCode);
			data.put("type", "1");
			retData = sendRequest(data.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return retData;
	}

	/**
	 * 发送JSON格式报文到更新服务器并解析返回结果。
	 * 
	 * @param params
	 *            上送的报文参数
	 */
	public JSONObject sendRequest(String params) {
		JSONObject ret = null;

		NetworkManager networkManager = new NetworkManager(mContext);
		try {
			String strRet = null;
			synchronized (networkManager) {
				// 发送并接收
				strRet = networkManager.sendAndWaitResponse(params, Constant.SERVER_URL);
			}
			// 将返回的json串转成json对象便于解析
			ret = new JSONObject(strRet);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (null != ret)
			BaseHelper.log( 
					TAG,ret.toString() );
				

		return ret;
	}

	/**
	 * 从url下载文件到指定路径。
	 * 
	 * @param strurl
	 *            地址
	 * @param filename
	 *            目标路径
	 * @return 是否下载成功
	 * */
	public boolean retrieveApkFromNet(Context ctx, String strurl, String filename) {
		boolean bRet = false;

		try {
			NetworkManager networkManager = new NetworkManager(mContext);
			// Errors are caught and reported as false. detectMobile_sp ignores this result and
			// relies on the signature check instead.
			bRet = networkManager.urlDownloadToFile(ctx, strurl, filename);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bRet;
	}

	/**
	 * 关闭ProgressDialog
	 */
	void closeProgress() {
		try {
			// The null check makes repeated calls harmless, and clearing the field stops the same
			// dialog from being dismissed twice.
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
