/*
 * Loads images from URLs into Drawables using three layers: a memory LRU cache, a disk cache named
 * by the URL's MD5, and background downloads run through the application's TransactionExecutor.
 * load returns a cached drawable at once; otherwise it submits a transaction that downloads to a
 * temporary file, renames it and decodes it on a worker thread. On completion the result is cached
 * and passed to the caller's ImageCallback. downloadList stops the same URL from being submitted
 * twice while in flight, and failureList counts failures per URL. getInstance must run first
 * because it sets the static executor and cache directory that the constructor and load depend on.
 */
package com.lanrorix.guessfruit.utils;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.util.DisplayMetrics;

import com.lanrorix.guessfruit.GuessFruitApplication;
import com.lanrorix.guessfruit.async.TransactionExecutor;
import com.lanrorix.guessfruit.async.TransactionExecutor.TransactionCallback;
import com.lanrorix.guessfruit.async.TransactionExecutor.TransactionObject;
import com.lanrorix.guessfruit.miogameplat.upgrade.DownloadHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AsyncImageLoader {
	
	/**
	 * Floor for the cache budget in bytes (2 MB).
	 */
	private static final int IMAGE_CACHE_MIN_SIZE = 2 * 1024 * 1024;
	private static final String TRANSACTION_TAG = "DOWN_IMAGE";
	/**
	 * Once a URL has failed this many times, load stops submitting it; counts are kept for the
	 * loader's lifetime.
	 */
	private static final int MAX_RETRY_COUNT = 50;
	
	static File imageCacheDir = null;
	private static TransactionExecutor executor = null;
	private static AsyncImageLoader instance = null;
	public enum ImageType{
		app_advertisement_icon1,
		app_advertisement_icon2,
		app_normal_icon,
		unkown_type
	}
	

	int densityDpi;
	
	LruCache<String, Drawable> lruImageCache;
	/**
	 * Static, but recreated empty by the constructor.
	 */
	static Set<String> downloadList = null;
	static Map<String, Integer> failureList = null;
	
	/**
	 * Submitted transactions not yet finished; cancelTasks cancels only when this is above zero.
	 */
	int curTaskCount = 0;
	
	private AsyncImageLoader() {
		curTaskCount = 0;
		
		//ImageCacheSize
		ActivityManager activityManager =(ActivityManager)GuessFruitApplication.getInstance().getSystemService(GuessFruitApplication.getInstance().ACTIVITY_SERVICE);
		// Example: a 64 MB memory class gives 67,108,864 bytes and a quarter of 16,777,216; a 6 MB
		// class gives a 1.5 MB quarter, which is raised to the 2 MB floor.
		int memoryClassBytes = activityManager.getMemoryClass() * 1024 * 1024;
		int ImageCacheSize = memoryClassBytes / 4; // 1/4 of the top limits
		LogUtil.i("mem size=" + ImageCacheSize);
		if (IMAGE_CACHE_MIN_SIZE >= ImageCacheSize) {
			ImageCacheSize = IMAGE_CACHE_MIN_SIZE;
		}
		
		DisplayMetrics displayMetrics = GuessFruitApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
		densityDpi = displayMetrics.densityDpi;
		LogUtil.i("ImageCacheSize="+ImageCacheSize);
		lruImageCache = new LruCache<String, Drawable>(ImageCacheSize) {
			@Override
			protected int sizeOf(String key, Drawable value) {
				int retValue = 0;
				// Assumes every cached Drawable is a BitmapDrawable. At 4 bytes per pixel, a
				// 100×50 bitmap counts as 20,000 bytes toward the budget.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) value;
				if (bitmapDrawable != null) {
					Bitmap bitmap = bitmapDrawable.getBitmap();
					retValue = bitmap.getWidth() * bitmap.getHeight() * 4;
				}
				return retValue;
			}
		};
		downloadList = new HashSet<String>();
		failureList = new HashMap<String, Integer>();
	}

	private Drawable getDefaultDrawable(ImageType type){
		
		// Always null, so load returns null for an uncached image and the image arrives only
		// through the callback.
		return null;
	}
	/**
	 * 
	 * @param imageUrl
	 * @param drawable
	 * @return true 缓存成功
	 * @return false 缓存失败
	 */
	public boolean put(String imageUrl, Drawable drawable) {
		boolean retValue = false;
		if (imageUrl != null && imageUrl.length() > 0 && drawable != null) {
			lruImageCache.put(imageUrl, drawable);
			retValue = true;
		}
		return retValue;
	}
	
	public Drawable get(String imageUrl){
		return lruImageCache.get(imageUrl);
	}
	
	public Drawable load(ImageType type, Object obj, String imageUrl, ImageCallback imageCallback){
		
		// A target width of 0 means the image is decoded at full size.
		return this.load(type, obj, imageUrl, 0, imageCallback);
	}
	
	public Drawable load(ImageType type,
					final Object obj, 
					final String imageUrl, 
					final int targetWidth, 
					final ImageCallback imageCallback){
		
		Drawable imageDrawable = null;
		LogUtil.i("AsyncImageLoader::load() imageUrl=" + imageUrl);
		// A null or empty URL returns null with no lookup and no callback.
		if (imageUrl != null && imageUrl.length() > 0) {
			imageDrawable = lruImageCache.get(imageUrl);
			if (imageDrawable != null) {
				LogUtil.i("imageUrl=" + imageUrl + " already in lruImageCache");
			} else {
				imageDrawable = getDefaultDrawable(type);
				
				Integer retryCount = failureList.get(imageUrl);
				// At the limit, load returns null and no callback will ever fire for this request.
				if (retryCount != null && retryCount >= MAX_RETRY_COUNT) {
					LogUtil.i("retry count beyond limits. imageUrl=" + imageUrl);
				} else {
					// A second request for a URL already in flight gets no callback of its own;
					// only the first submission's callback runs.
					if (downloadList.contains(imageUrl)) {
						LogUtil.i(imageUrl + " already in download list.");
					} else {
						String fileName = MD5Util.md5(imageUrl);
						final File file = new File(imageCacheDir, fileName);
						TransactionCallback callback = new TransactionCallback() {
							
							@Override
							public Object doTransactionInThread(TransactionObject transaction) {
								Drawable drawable = null;
								if (transaction != null && transaction.getTransactionURL() != null) {
									// Runs on the executor's thread; the URL is taken from the
									// transaction rather than from the enclosing method.
									String url = (String)(transaction.getTransactionURL());   
									boolean fileReady = false;
									String nameMd5 = MD5Util.md5(url);
									File imageFile = new File(imageCacheDir, nameMd5);
									
									// A disk-cache hit skips the download entirely.
									if (imageFile.exists()) {
										fileReady = true;
									} else {
										File tmpFile = new File(imageFile.getPath() + ".tmp");
										
										
										LogUtil.i(url+" " + tmpFile.getPath());
										
										// The download goes to a .tmp file and is renamed only on
										// success, so an interrupted download never appears under
										// the final name that the exists check treats as ready.
										boolean ok = DownloadHelper.downloadFile(url,
																			tmpFile,
																			false,
																			true,
																			null);
										if (ok == true) {
											ok = tmpFile.renameTo(imageFile);
											if (ok == true) {
												fileReady = true;
											}
										}
										
										LogUtil.i(url+" " + imageFile.getPath()+" OK");
									}
									
									if (fileReady) {
										LogUtil.i("decode file to drawable.");
										if (imageFile != null && imageFile.exists()) {
											int decodeSample = 0;
											if (targetWidth > 0) {
												LogUtil.i("targetWidth:"+targetWidth);
												int imageWidth = 0;
												int imageHeight = 0;
												BitmapFactory.Options options = new BitmapFactory.Options();
												options.inJustDecodeBounds = true;
												try {
													// A bounds-only decode reads the dimensions without
													// allocating pixels.
													BitmapFactory.decodeFile(imageFile.getPath(), options);
												} catch (RuntimeException e) {
													e.printStackTrace();
												}
												imageWidth = options.outWidth;
												imageHeight = options.outHeight;
												if (imageWidth > 0 && imageHeight > 0) {
													if (targetWidth < imageWidth) {
														// Integer division: a 1000-pixel image with target
														// 300 gives 3, and the decoder may round that down
														// to a power of two. With a target of 1000 or more,
														// the value stays 0 and the image is decoded at full
														// size.
														decodeSample = imageWidth / targetWidth;
														LogUtil.i("decodeSample:"+decodeSample);
													} else {
														LogUtil.i("not adjust decode sample.");
													}
												} else {
													// Unreadable dimensions return a null drawable,
													// which onTransactionFinished counts as a failure.
													return drawable;
												}
											}

											BitmapFactory.Options options = new BitmapFactory.Options();
											// RGB_565 uses 2 bytes per pixel and has no alpha
											// channel.
											options.inPreferredConfig = Config.RGB_565;
											
											// The purgeable options are set only when no
											// subsampling is applied.
											if (decodeSample == 0) {
												options.inPurgeable = true;
												options.inInputShareable = true;
											} else {
												LogUtil.i("decodeSample:"+decodeSample);
												options.inSampleSize = decodeSample;
											}
											Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath(), options);
											if (bitmap != null) {
												drawable = new BitmapDrawable(bitmap);
											}
											if(drawable != null)
											{
												LogUtil.i("decode file ok");
												((BitmapDrawable)drawable).setTargetDensity(densityDpi);
											}
											else
												LogUtil.i("decode file failed");
										}
									}
								}
								return drawable;
							}
							
							@Override
							public void onTransactionFinished(Object target, Object extra,
									Object result, Object projectData) {
								// extra is treated as the URL that was given to submit.
								String url = (String)extra;
								downloadList.remove(url);
								// The guard keeps the count from going negative after cancelTasks
								// has reset it to zero.
								if (curTaskCount > 0) {
									curTaskCount--;
								}
								
								Drawable drawable = (Drawable)result;

								LogUtil.i("onFileDownloaded() url="+url);
								
								if (drawable == null) {
									//failure 
									//add to failureList
									int retryCount = 0;
									Integer value = failureList.get(url);
									if (value == null) {
										retryCount = 0;
									} else {
										retryCount = value.intValue();
									}
									
									// Example: a URL already holding 2 is stored as 3; a first
									// failure stores 1.
									retryCount += 1;
									failureList.put(url, retryCount);
									LogUtil.i("imageDrawable is null.");
								} else {
									lruImageCache.put(url, drawable);
									LogUtil.i("load image OK.");
								}
								
								// Always called, with a null drawable on failure; target is the
								// obj passed to load.
								imageCallback.imageLoaded(target, drawable, url);
							}
							
							@Override
							public void onTransactionCancelled(Object target,
									Object extra) {
								// A cancellation frees the URL for a later load, but it adds no
								// failure count and fires no callback.
								String url = (String)extra;
								downloadList.remove(url);
							}
						};
						
						// The URL is tracked only when submit accepts it, so a rejected submit can
						// be retried on the next load.
						boolean ok = executor.submit(obj, TRANSACTION_TAG, imageUrl, callback, null);
						if (ok == true) {
							curTaskCount++;
							downloadList.add(imageUrl);
						}
					}
			}
			}
		} 
		return imageDrawable;
	}
	
	/**
	 * Clears only the memory cache; the disk file remains, so the next load decodes from disk
	 * without downloading.
	 */
	public void clearCache(String imageUrl){
		if (lruImageCache != null) {
			lruImageCache.remove(imageUrl);
		}
	}
	
	public void cancelTasks() {
		LogUtil.i("cancelTasks() curTaskCount=" +curTaskCount);
		if (curTaskCount > 0) {
			// Cancels every transaction carrying this loader's tag, then forgets all in-flight
			// URLs.
			executor.cancelByTag(TRANSACTION_TAG);
			curTaskCount = 0;
			downloadList.clear();
		}
	}

	public static AsyncImageLoader getInstance() {
		if (instance == null) {
			// Both statics are set before construction because the loader reads them.
			executor = GuessFruitApplication.getInstance().getTransactionExecutor();
			imageCacheDir = GuessFruitApplication.getInstance().getImageCacheDir();
			instance = new AsyncImageLoader();
		}
		return instance;
	}
	
	public interface ImageCallback {
		public void imageLoaded(Object obj, Drawable drawable, String imageUrl);
	}
}
