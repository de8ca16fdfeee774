/*
 * Loads images by URL for the UI. A memory LRU cache keyed by URL is checked first. On a miss, the
 * caller gets a placeholder drawable at once while a background transaction fetches the file,
 * decodes it and reports back through ImageCallback. The file is downloaded, or reused from disk,
 * where it is stored under the MD5 of the URL. A set of in-flight URLs prevents duplicate
 * submissions, and a per-URL failure count stops further attempts after MAX_RETRY_COUNT failures.
 * getInstance must run first, because it sets the shared executor and cache directory that the
 * constructor and load rely on.
 */
package com.lanrorix.guessfruit.async;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import com.lanrorix.guessfruit.GuessFruitApplication;
import com.lanrorix.guessfruit.R;
import com.lanrorix.guessfruit.miogameplat.upgrade.DownloadHelper;
import com.lanrorix.guessfruit.utils.LogUtil;
import com.lanrorix.guessfruit.utils.MD5Util;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AsyncImageLoader {
	//图片最小缓存大小
	private final static int IMAGE_CACHE_MIN_SIZE = 2 * 1024 * 1024;
	//最大允许重试下载图片的次数
	private static final int MAX_RETRY_COUNT = 50;
	/**
	 * 图片类型 
	 */
	public enum ImageType {
		app_normal_icon,
		unkown_type,
	}
	
	/**
	 * 图片已下载完成时的回调函数接口。
	 */
	public interface ImageCallback {
		public void imageLoaded(Object tag, Drawable imageDrawable, String imageUrl);
	}
	
	/**
	 * 图片缓存目录
	 * 
	 */
	static File imageCacheDir = null;
	
	//任务处理器
	private static TransactionExecutor executor = null;
	
	/**
	 * Every download is submitted under this one tag, so cancelTasks can cancel all of them with a
	 * single cancelByTag call.
	 */
	private static final String TRANSACTION_TAG = "DOWN_IMAGE";
	private static AsyncImageLoader instance = null;
	
	/**
	 * 待下载的图片列表
	 */
	static  Set<String> downloadList = null;
	
	/**
	 * 下载失败的记录
	 */
	static Map<String, Integer> failureList = null;
	/**
	 * Placeholder for app_normal_icon, loaded from resources on first use and then reused.
	 */
	private Drawable appNormalIcon = null;
	private Drawable appAdvIcon1 = null;
	private Drawable appAdvIcon2 = null;
	
	/**
	 * 当前执行中的任务数量
	 */
	int curTaskCount = 0;
	/**
	 * Screen density applied to each decoded bitmap so it is scaled for the display.
	 */
	int densityDpi;
	/**
	 * Memory cache keyed by image URL; its capacity is in bytes because sizeOf returns a byte
	 * estimate per bitmap.
	 */
	LruCache<String, Drawable> lruImageCache;
	private AsyncImageLoader() {
		curTaskCount = 0;
		// getMemoryClass gives the heap limit in megabytes; a class of 64 yields a cache of
		// 64*1024*1024/4, i.e. 16 MB.
		int maxMemory = ((ActivityManager)GuessFruitApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();			
		LogUtil.i("mem size=" + (maxMemory * 1024 * 1024 / 4));
		// Use 1/4th of the available memory for this memory cache.
		int ImageCacheSize = (1024 * 1024 * maxMemory) / 4;		
		// Floors the cache at 2 MB: any memory class of 8 or below ends up with exactly
		// IMAGE_CACHE_MIN_SIZE.
		if(IMAGE_CACHE_MIN_SIZE >=ImageCacheSize) {
			ImageCacheSize = IMAGE_CACHE_MIN_SIZE;
		}
		densityDpi = GuessFruitApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics().densityDpi;
		LogUtil.i("ImageCacheSize=" + ImageCacheSize);
		lruImageCache = new LruCache<String, Drawable>(ImageCacheSize) {
			@Override
			protected int sizeOf(String key, Drawable value) { 
				//根据图片占用内存的实际大小返回
				BitmapDrawable imageValue = (BitmapDrawable)value;
				if(imageValue != null) {
					Bitmap bm = imageValue.getBitmap();
					int w = bm.getWidth();
					int h = bm.getHeight();
					// Counts 4 bytes per pixel whatever the bitmap's real config; a 100x50 bitmap
					// counts as 20000.
					return 4 * w * h;
				}
				else {
					return 0;
				}								
			}
		};
		
		// Both tracking collections are static but created here, so they exist only after the
		// first getInstance call.
		downloadList = new HashSet<String>();
		failureList = new HashMap<String, Integer>();
	}
	
	/*获取界面默认图片*/
	private Drawable getDefaultDrawable(ImageType imageType) {
		Drawable defaultDrawable = null;
		// Only app_normal_icon has a placeholder; unkown_type falls through and yields null.
		switch(imageType) {
		case app_normal_icon:
			if(appNormalIcon == null) {
				appNormalIcon = GuessFruitApplication.getInstance().getResources().getDrawable(R.drawable.png_activity_test_img);
			}
			defaultDrawable = appNormalIcon;		
			break;	
	
		}
		
		return defaultDrawable;
	}
	
	public boolean put(String imageUrl, Drawable imageDrawable) {
		// A null or empty URL or a null drawable leaves the cache untouched and returns false.
		if((imageUrl != null) && (imageUrl.length() > 0) && (imageDrawable != null)) {
			lruImageCache.put(imageUrl, imageDrawable);
			return true;
		}
		
		return false;
	}
	
	public Drawable get(String imageUrl) {
		return lruImageCache.get(imageUrl);
	}
	
	/**
	 * 加载图片，并返回与url相关的默认图标，一旦图片下载完成后会通过回调通知界面。
	 * @param imageUrl
	 * @param imageCallback
	 */
	public Drawable load(final ImageType imageType, final Object tag, final String imageUrl, final ImageCallback imageCallback) {
		// A targetWidth of 0 skips measuring and decodes at full size.
		return load(imageType, tag, imageUrl, 0, imageCallback);
	}
	
	public Drawable load(final ImageType imageType, final Object tag, final String imageUrl, final int targetWidth, final ImageCallback imageCallback) {
		LogUtil.i("AsyncImageLoader::load() imageUrl=" + imageUrl);
		// A null or empty URL returns null and starts no download.
		if((imageUrl != null) && (imageUrl.length() > 0)) {
			//从缓存中获取
			Drawable imageDrawable = lruImageCache.get(imageUrl);
			if(imageDrawable != null) {
				LogUtil.i("imageUrl=" + imageUrl + " already in lruImageCache");
				return imageDrawable;
			}
			else {
				/**
				 * 若下载失败次数未达到MAX_RETRY_COUNT且不在下载列表中，则尝试下载。
				 */
				imageDrawable = getDefaultDrawable(imageType);
				Integer failureCount = failureList.get(imageUrl);

				// After 50 recorded failures for a URL, only the placeholder is returned; nothing
				// in this class ever clears failureList.
				if((failureCount != null) && (failureCount >= MAX_RETRY_COUNT)) {//下载失败，直接返回
					LogUtil.i("retry count beyond limits. imageUrl=" + imageUrl);
					return imageDrawable;
				}
				
				// A URL already in flight is not resubmitted. Only the first caller's callback
				// will fire; this caller just gets the placeholder.
				if(downloadList.contains(imageUrl) == true) {
					LogUtil.i(imageUrl + " already in download list.");
					return imageDrawable;
				}
								
				String imageFileName = MD5Util.md5(imageUrl);
				File filePath = new File(imageCacheDir, imageFileName);				
				TransactionExecutor.TransactionCallback cb = new TransactionExecutor.TransactionCallback() {
					
					@Override
					public Object doTransactionInThread(TransactionExecutor.TransactionObject trans) {
						// Runs on the executor's thread; any null result is counted as a failure
						// in onTransactionFinished.
						Drawable localImageDrawable = null;
						if((trans != null) && (trans.getTransactionURL() != null)) {
							String url = (String)trans.getTransactionURL();
							String fileName = MD5Util.md5(url);						
							File imageFile = new File(imageCacheDir, fileName);
							boolean downloadResult = false;
							// A file already on disk under the MD5 name counts as downloaded, so
							// the disk acts as a second cache level.
							if(imageFile.exists()) {
								downloadResult = true;
							} else {
								//先下载到临时文件，下载成功在按实际文件名重命名
								File tmpFile = new File(imageFile.getPath() + ".tmp");
								LogUtil.i(url + " " + tmpFile.getPath());
								if(DownloadHelper.downloadFile(url, tmpFile, false, true, null)){
									downloadResult = tmpFile.renameTo(imageFile);
								} else {
									downloadResult = false;
								}										
								LogUtil.i(url + " " + imageFile.getPath() + " OK");
							}
							if(downloadResult == true) {
								LogUtil.i("decode file to drawable.");
								if((imageFile != null) && (imageFile.exists())) {
									int decodeSample = 0;
									if(targetWidth > 0) {
										LogUtil.i("targetWidth:" + targetWidth);
										//只解析图片的边界，获取图片的分辨率、大小等信息，用于判断图片是否过大需要压缩处理
										BitmapFactory.Options optionsMeasure = new BitmapFactory.Options();
										// Reads only the width and height, without allocating
										// pixel memory.
										optionsMeasure.inJustDecodeBounds = true;
										try {
											BitmapFactory.decodeFile(imageFile.getPath(), optionsMeasure);
										} catch(RuntimeException e) {
											e.printStackTrace();
										}
										
										if((optionsMeasure.outWidth > 0) && (optionsMeasure.outHeight > 0)) {
											//调整压缩倍数
											if(targetWidth < optionsMeasure.outWidth) {
												// Integer ratio: a 1000-pixel-wide image with
												// targetWidth 300 gives 3, and the decoder may round
												// this down to a power of two.
												decodeSample = optionsMeasure.outWidth/targetWidth ;
												LogUtil.i("decodeSample:" + decodeSample);
											} else {
												LogUtil.i("not adjust decode sample.");
											}
										} else {
											// If the bounds cannot be read, the task yields null
											// and the URL's failure count rises.
											return null;
										}
									}
									
									BitmapFactory.Options options = new BitmapFactory.Options();
									// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
									options.inPreferredConfig = Bitmap.Config.RGB_565;
									if(decodeSample != 0) {
										LogUtil.i("decodeSample:" + decodeSample);
										options.inSampleSize = decodeSample;
									} else {
										// Purgeable, input-shareable pixels are used only for
										// full-size decodes, letting the system reclaim their
										// memory.
										options.inPurgeable = true;  
										options.inInputShareable = true;  
									}
									
									Bitmap bmp = BitmapFactory.decodeFile(imageFile.getPath(), options);
									if(bmp != null) {
										localImageDrawable = new BitmapDrawable(bmp);
									}
									
									if(localImageDrawable != null) {
										LogUtil.i("decode file ok");
										((BitmapDrawable) localImageDrawable).setTargetDensity(densityDpi);
									} else {
										LogUtil.i("decode file failed");
									}
								}
								else {
									localImageDrawable = null;
								}
							}
						}

						return localImageDrawable;
					}
					
					@Override
					public void onTransactionFinished(Object tag, Object transactionUrl, Object localDrawable, Object extra) {
						// Runs when the transaction completes. Removing the URL from the in-flight
						// set allows it to be requested again.
						String url = (String) transactionUrl;
						downloadList.remove(url);
						if(curTaskCount > 0) {
							curTaskCount--;
						}
						Drawable imageDrawable = (Drawable) localDrawable;
						LogUtil.i("onFileDownloaded() url=" + url);
						// A null result bumps the URL's failure count, e.g. from 2 to 3. A success
						// goes into the memory cache instead.
						if(imageDrawable == null) {
							Integer failureCount = failureList.get(url);

							if(failureCount == null) {				
								failureCount = 0;
							}
							failureCount++;
							failureList.put(url, failureCount);
							LogUtil.i("imageDrawable is null.");					
						} else {
							lruImageCache.put(url, imageDrawable);
							LogUtil.i("load image OK.");
						}
						// Fires on failure as well, with a null drawable, so the callback must
						// handle null.
						imageCallback.imageLoaded(tag, imageDrawable, url);
						
					}
					
					@Override
					public void onTransactionCancelled(Object tag, Object transactionUrl) {
						// A cancelled task only leaves the in-flight set; its failure count and
						// curTaskCount are not changed here.
						String url = (String) transactionUrl;
						downloadList.remove(url);
					}
				};
				// Only an accepted submission is counted and marked in flight. If submit returns
				// false, the next load of the same URL tries again.
				if(executor.submit(tag, TRANSACTION_TAG, imageUrl, cb, null)) {
					curTaskCount++;
					downloadList.add(imageUrl);
				}
				// This placeholder is null for unkown_type.
				return imageDrawable;
			}
		} 
		else {
			return null;
		}
	}
	
	/**
	 * Drops only the memory entry; the file on disk stays, so a later load decodes it again
	 * without downloading.
	 */
	public void clearCache(String imageUrl) {		
		if(lruImageCache != null) {
			lruImageCache.remove(imageUrl);
		}
	}
	
	public void cancelTasks() {
		LogUtil.i("cancelTasks() curTaskCount=" + curTaskCount);
		// Resets the counter and the in-flight set after cancelling, so those URLs can be
		// submitted again.
		if(curTaskCount > 0) {
			executor.cancelByTag(TRANSACTION_TAG);
			curTaskCount = 0;
			downloadList.clear();
		}
	}
	
	public static AsyncImageLoader getInstance() {
		// The executor and cache directory must be assigned before the constructor runs, since
		// load depends on both.
		if(instance == null) {
			executor = GuessFruitApplication.getInstance().getTransactionExecutor();
			imageCacheDir = GuessFruitApplication.getInstance().getImageCacheDir();
			instance = new AsyncImageLoader();
		}
		
		return instance;
	}
}
