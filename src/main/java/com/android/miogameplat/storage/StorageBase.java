/*
 * Resolves the two base directories used by storage subclasses: a ".miogameplat" folder on
 * external storage, fixed at construction, and one under the app's internal files directory, built
 * per call from a Context. hasSDCard reports whether external storage is usable.
 */
package com.android.miogameplat.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageBase {

	/**
	 * 存储的起始目录/sdcard/自造文件夹名称<br>
	 * 例： <br>
	 * /sdcard/.miogameplat <br>
	 */
	private static final String ROOT_DIR = ".miogameplat";

	/**
	 * 存储的起始目录路径 <br>
	 * 例： <br>
	 * rootPath = /sdcard/.miogameplat
	 */
	private File rootPath = null;

	public StorageBase() {
		// Computed once, so the path stays the same even if storage is mounted or unmounted later.
		rootPath = new File(Environment.getExternalStorageDirectory(), ROOT_DIR);
	}

	/**
	 * 获取根路径(sd卡上的路径)
	 */
	public File getRootPath() {
		return rootPath;
	}
	
	/**
	 * 获取内部根路径(内部系统数据区的路径)
	 */
	public File getDataRootPath(Context context) {
		return new File(context.getFilesDir().getAbsolutePath(), ROOT_DIR);
	}

	/**
	 * 判断是否有SD卡
	 */
	public boolean hasSDCard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount reports no SD card.
		return state.equals(Environment.MEDIA_MOUNTED);
	}
	
}
