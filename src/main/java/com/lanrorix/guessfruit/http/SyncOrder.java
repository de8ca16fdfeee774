/*
 * Runnable that waits five seconds and then calls post on a new HttpConnection; init must be
 * called first to set url, data and listener.
 */
package com.lanrorix.guessfruit.http;

import com.lanrorix.guessfruit.utils.LogUtil;

public class SyncOrder implements Runnable {

	private String url;
	private String data;
	private HttpConnection.CallbackListener listener;
	
	@Override
	public void run() {
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			LogUtil.i("sleep exception");
		}
		new HttpConnection().post(url, data, listener);
	}
	
	public void init(String url, String data, HttpConnection.CallbackListener listener) {
		this.url = url;
		this.data = data;
		this.listener = listener;
	}

}
