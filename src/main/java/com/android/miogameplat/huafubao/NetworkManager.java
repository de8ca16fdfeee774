package com.android.miogameplat.huafubao;

import android.content.Context;

import com.android.miogameplat.utils.HttpUtils;
import com.android.miogameplat.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The HTTP calls of the Huafubao plugin helper, over utils/HttpUtils.
 */
public class NetworkManager {

	private Context mContext;

	public NetworkManager(Context context) {
		mContext = context;
	}

	/**
	 * POSTs a JSON body and returns the reply text, or null on failure.
	 */
	public String sendAndWaitResponse(String body, String url) {
		try {
			return HttpUtils.post(mContext, url, null, null, "application/json", body != null ? body.getBytes("UTF-8") : null);
		} catch (Exception e) {
			LogUtil.e("sendAndWaitResponse failed: " + e);
			return null;
		}
	}

	/**
	 * Downloads url into the file at path; false on failure.
	 */
	public boolean urlDownloadToFile(Context context, String url, String path) {
		FileOutputStream out = null;
		try {
			byte[] data = HttpUtils.getBytes(context, url, null, null);
			File file = new File(path);
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (Exception e) {
			LogUtil.e("urlDownloadToFile failed: " + e);
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// ignore
				}
			}
		}
	}
}
