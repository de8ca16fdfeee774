package com.lanrorix.guessfruit.http;

import android.os.Handler;
import android.os.Looper;

import com.lanrorix.guessfruit.GuessFruitApplication;
import com.lanrorix.guessfruit.utils.HttpUtils;
import com.lanrorix.guessfruit.utils.LogUtil;

/**
 * One POST, run on HttpConnectionManager's queue. The listener gets the response text, or "fail"
 * on any error, on the main thread. post may be called from any thread.
 */
public class HttpConnection implements Runnable {

	public interface CallbackListener {
		public void callBack(String result);
	}

	private static final String CONTENT_TYPE = "application/octet-stream";
	private static final String FAIL = "fail";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String url;
	private byte[] data;
	private CallbackListener listener;

	public void post(String url, String data, CallbackListener listener) {
		byte[] bytes = null;
		if (data != null) {
			try {
				bytes = data.getBytes("UTF-8");
			} catch (java.io.UnsupportedEncodingException e) {
				bytes = data.getBytes();
			}
		}
		post(url, bytes, listener);
	}

	public void post(String url, byte[] data, CallbackListener listener) {
		this.url = url;
		this.data = data;
		this.listener = listener;
		// the manager's lists are plain ArrayLists: every use of them locks the manager
		HttpConnectionManager manager = HttpConnectionManager.getInstance();
		synchronized (manager) {
			manager.push(this);
		}
	}

	@Override
	public void run() {
		String result = FAIL;
		try {
			String reply = HttpUtils.post(GuessFruitApplication.getInstance(), url, null, null, CONTENT_TYPE, data);
			if (reply != null) {
				result = reply;
			}
		} catch (Exception e) {
			LogUtil.e("HttpConnection post failed: " + e);
		}

		HttpConnectionManager manager = HttpConnectionManager.getInstance();
		synchronized (manager) {
			manager.didComplete(this);
		}

		final String answer = result;
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.callBack(answer);
				}
			});
		}
	}
}
