/*
 * Reads an APK file's label, icon, package name, version and installed state off the calling
 * thread and caches the result by file path. load returns a cached entry at once, or submits a
 * PARSE_APK transaction to the shared TransactionExecutor and returns null. The executor runs
 * doTransactionInThread to parse the archive, then onTransactionFinished caches the result and
 * invokes the caller's callback. submitCount counts submissions not yet finished so cancelAllTask
 * only cancels when some may be pending.
 */
package com.lanrorix.guessfruit.async;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.lanrorix.guessfruit.GuessFruitApplication;
import com.lanrorix.guessfruit.utils.LogUtil;

import java.lang.reflect.Method;

public class AsyncApkInfoLoader implements TransactionExecutor.TransactionCallback {

	private static final String TRANSACTION_TAG = "PARSE_APK";
	private static AsyncApkInfoLoader instance;
	/**
	 * Increased when the executor accepts a submit, decreased on finish and reset to 0 by
	 * cancelAllTask; onTransactionCancelled leaves it unchanged.
	 */
	private int submitCount = 0;
	/**
	 * The capacity is in bytes as counted by sizeOf, at 4 bytes per pixel. For example, a 72x72
	 * icon is 20736 bytes, so about 39 such icons fit in 819200. An icon that is not a
	 * BitmapDrawable (adaptive, vector) counts at its intrinsic size, and a null icon counts as 0.
	 */
	private LruCache<String, ApkObject> lruCache = new LruCache<String, ApkObject>(800 * 1024) {

		@Override
		protected int sizeOf(String key, ApkObject value) {
			int size = 0;
			Drawable icon = value.getIcon();
			if (icon instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
				size = bitmap.getWidth() * bitmap.getHeight() * 4;
			} else if (icon != null) {
				// Drawables with no intrinsic size report -1, so each dimension is clamped to 0 to
				// keep the size from going negative.
				size = Math.max(icon.getIntrinsicWidth(), 0) * Math.max(icon.getIntrinsicHeight(), 0) * 4;
			}
			return size;
		}

	};
	/**
	 * These initialisers run when the singleton is first created, so getInstance must not be
	 * called before the Application's onCreate has set its instance.
	 */
	private PackageManager packageManager = GuessFruitApplication.getInstance().getPackageManager();
	private TransactionExecutor executor = GuessFruitApplication.getInstance().getTransactionExecutor();

	private AsyncApkInfoLoader() {
	}

	public static AsyncApkInfoLoader getInstance() {
		if (instance == null)
			instance = new AsyncApkInfoLoader();
		return instance;
	}

	/**
	 * 加载Apk文件的信息（异步）
	 * 
	 * @param tag
	 *            所属用户
	 * @param filePath
	 *            文件路径
	 * @param callback
	 *            回调
	 * @return 如果之前已经解析过，则直接返回之前的ApkObject，否则发起异步加载程序
	 */
	public ApkObject load(Object tag, String filePath, OnGetApkObjectCallback callback) {
		// A cache hit is returned directly and the callback is not invoked. On a miss, the caller
		// gets null and receives the result later through the callback. If the executor rejects
		// the submit, null is returned and no callback follows.
		ApkObject apkObject = lruCache.get(filePath);
		if (apkObject == null) {
			if (executor.submit(tag, TRANSACTION_TAG, filePath, this, callback))
				submitCount++;
		}
		return apkObject;
	}

	public void cancelAllTask() {
		LogUtil.i("cancelAllTask() submitCount=" + submitCount);
		if (submitCount > 0) {
			executor.cancelByTag(TRANSACTION_TAG);
			submitCount = 0;
		}
	}

	public void clearCache() {
		lruCache.evictAll();
	}

	/**
	 * 取得Apk文件中定义的资源类（Resources）
	 */
	private Resources getApkResources(String apkPath) {
		Resources res = null;
		try {
			AssetManager assetManager = AssetManager.class.getConstructor().newInstance();
			Method addAssetPath = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
			addAssetPath.invoke(assetManager, apkPath);
			
			Resources superRes = GuessFruitApplication.getInstance().getResources();
			res = new Resources(assetManager, superRes.getDisplayMetrics(), superRes.getConfiguration());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public static class ApkObject {

		private String filePath;
		private Drawable icon;
		private String label;
		private int versionCode;
		/**
		 * Default to empty strings, but doTransactionInThread overwrites versionName with the
		 * archive's value, which PackageInfo may leave null.
		 */
		private String versionName = "";
		private String packageName = "";
		private boolean installed;

		public ApkObject() {
		}

		public ApkObject(String apkFilePath) {
			this.filePath = apkFilePath;
		}

		public String getFilePath() {
			return filePath;
		}

		public Drawable getIcon() {
			return icon;
		}

		public String getLabel() {
			return label;
		}

		public int getVersionCode() {
			return versionCode;
		}

		public String getVersionName() {
			return versionName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public boolean isInstalled() {
			return installed;
		}

		public void setInstalled(boolean installed) {
			this.installed = installed;
		}

	}

	@Override
	public Object doTransactionInThread(TransactionExecutor.TransactionObject object) {
		ApkObject apkObject = null;
		// A null result makes onTransactionFinished skip both caching and the callback.
		if (object == null || object.getTransactionURL() == null)
			return apkObject;

		String apkFilePath = (String) object.getTransactionURL();
		// Returns null when the file cannot be parsed as a package, which again gives a null
		// result.
		PackageInfo archInfo = packageManager.getPackageArchiveInfo(apkFilePath,
				PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA | PackageManager.GET_CONFIGURATIONS);
		if (archInfo != null) {
			boolean installed = false;
			Resources apkRes = getApkResources(apkFilePath);
			String apkLabel = null;
			// The label is tried in order: the archive's own string resource when labelRes is set,
			// then loadLabel on the archive's ApplicationInfo, then the installed app's label, and
			// finally the package name.
			if (apkRes != null && archInfo.applicationInfo.labelRes != 0) {
				//取得apkRes的label的方法1 ** 一般情况下可以使用这种方法  只有少数情况会取不到值
				apkLabel = apkRes.getText(archInfo.applicationInfo.labelRes).toString();
				LogUtil.i("label (case1):"+apkLabel);
			} 
			if(apkLabel == null){
				//取得apkRes的label的方法2
				apkLabel = archInfo.applicationInfo.loadLabel(packageManager).toString();
				LogUtil.i("label (case2):"+apkLabel);
			} 
			
			
			try {
				//判断该apk是否安装：根据packageName 获取安装信息，
				PackageInfo pkgInfo = packageManager.getPackageInfo(archInfo.packageName, PackageManager.GET_CONFIGURATIONS);
				if (pkgInfo != null && pkgInfo.versionCode == archInfo.versionCode) {
					installed = true;
					
					if (apkLabel == null) {
						//取得apkRes的label的方法3
						CharSequence sLabel = pkgInfo.applicationInfo.loadLabel(packageManager);
						if (sLabel != null){
							apkLabel = (String) sLabel;
							LogUtil.i("label (case3):"+apkLabel);
						} else {
							apkLabel = archInfo.packageName;
							LogUtil.i("label (case4):"+apkLabel);
						}
					}
					
				}
			} catch (Exception e) {
				
				LogUtil.i("exception:" + e.getMessage());
			} finally{
				// Runs even after an exception, so the package name is the last fallback for the
				// label.
				if (apkLabel == null) {
					apkLabel = archInfo.packageName;
					LogUtil.i("label (case5):"+apkLabel);
				}
				
			}
			
			// create apkObject
			Drawable icon = null;
			// The icon comes from the archive's own resources when available, otherwise from
			// PackageManager.loadIcon.
			if (apkRes != null && archInfo.applicationInfo.icon != 0) {
				icon = apkRes.getDrawable(archInfo.applicationInfo.icon);
			}
			if (icon == null) {
				icon = archInfo.applicationInfo.loadIcon(packageManager);
			}
			apkObject = new ApkObject();
			apkObject.setFilePath(apkFilePath);
			apkObject.setIcon(icon);
			apkObject.setLabel(apkLabel);
			apkObject.setPackageName(archInfo.packageName);
			apkObject.setVersionCode(archInfo.versionCode);
			apkObject.setVersionName(archInfo.versionName);
			apkObject.setInstalled(installed);
		}

		return apkObject;
	}

	@Override
	public void onTransactionFinished(Object tag, Object transactionURL, Object result, Object callback) {
		// Guarded so a task finishing after cancelAllTask reset the count to 0 does not drive it
		// negative.
		if (submitCount > 0)
			submitCount--;
		if (result != null) {
			ApkObject apkObject = (ApkObject) result;
			// The key is the same file path load uses, so a later load of that path hits the
			// cache.
			lruCache.put((String) transactionURL, apkObject);
			if (callback != null) {
				OnGetApkObjectCallback getApkObjectCallback = (OnGetApkObjectCallback) callback;
				if (getApkObjectCallback != null) {
					getApkObjectCallback.onGetApkObject(tag, apkObject);
				}
			}
		}
	}

	/**
	 * Cancelled tasks neither notify the caller nor add a cache entry.
	 */
	@Override
	public void onTransactionCancelled(Object tag, Object transactionURL) {

	}

	/**
	 * Receives the tag given to load, so a caller sharing one callback across several files can
	 * tell which request a result belongs to.
	 */
	public interface OnGetApkObjectCallback {
		public void onGetApkObject(Object tag, ApkObject apkObject);
	}

}
