/*
 * Downloads a URL into a file with a GET request, optionally resuming from the bytes already in
 * the file, and reports progress to a DownloadListener. It returns true only when the stream is
 * read to the end without the thread being interrupted. Any exception is printed and gives false.
 */
package com.lanrorix.guessfruit.miogameplat.upgrade;

import com.lanrorix.guessfruit.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadHelper {

	public static boolean downloadFile(String urlString, File destination,
			boolean followRedirects, boolean bContinue,
			DownloadListener listener) {
		boolean bRet = false;
		LogUtil.i("downloadFile(). urlString=" + urlString);
		LogUtil.i(String.format("downloadFile: %s ==> %s", urlString,
				destination.getPath()));

		HttpURLConnection urlConn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			long totalWriteSize = 0; // 已写入的字节数
			long unSyncSize = 0; // 未同步的字节总数
			long lastTime = 0; // 最后一次通知同步时间
			URL url = new URL(urlString);
			LogUtil.i("openConnection()");
			urlConn = (HttpURLConnection) url.openConnection();
			LogUtil.i("openConnection() OK");
			urlConn.setInstanceFollowRedirects(followRedirects);
			urlConn.setConnectTimeout(50000);
			urlConn.setReadTimeout(50000);
			urlConn.setRequestMethod("GET");
			boolean skipfirstbyte = false;
			int filesize = (int) destination.length();
			if (filesize > 0 && bContinue)
				skipfirstbyte = true;

			// Example: with 1000 bytes on disk the request is bytes=999-. The first byte received
			// is already on disk and is dropped, so writing continues at offset 1000.
			if (skipfirstbyte == true) {
				LogUtil.i("old filesize:" + filesize);
				// offset-1让服务器多返回一个字节，写入时跳过该字节
				urlConn.addRequestProperty("Range",
						String.format("bytes=%d-", filesize - 1));
			}

			totalWriteSize = filesize;

			is = urlConn.getInputStream();
			if (skipfirstbyte && urlConn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				// 服务器忽略了Range，返回整个文件：从头重写
				skipfirstbyte = false;
				bContinue = false;
				totalWriteSize = 0;
			}
			if (followRedirects && listener != null) {
				URL redirectURL = urlConn.getURL();
				if (redirectURL != null && redirectURL.toString() != null) {
					LogUtil.i("redirect URL:" + redirectURL.toString());
					listener.onRedirectURL(urlConn.getURL().toString());
				}
			}
			// getContentLength returns -1 when the length is unknown; the value is only logged
			// here.
			final int totalBytes = urlConn.getContentLength();
			LogUtil.i("ConnectLength: " + totalBytes + " bytes");

			boolean bInterrupted = false;
			// Append mode is used only when resuming, so a fresh or restarted download truncates
			// the file first.
			fos = new FileOutputStream(destination, bContinue);
			byte[] buffer = new byte[512];
			int l;
			final long notifySize = 100 * 1024;
			final long notifyInterval = 1000; // 1s
			lastTime = System.currentTimeMillis();
			if (listener != null && totalWriteSize > 0) {
				listener.onDownloadHelperOffset(totalWriteSize);
			}
			// The listener gets progress at most once per second, unless 100 KB have arrived since
			// the last report; for example, 200 full 512-byte reads reach the 102,400-byte
			// threshold.
			while ((l = is.read(buffer)) != -1) {
				// Checked once per read, so an interrupt stops the loop after the current blocking
				// read returns. This leaves a partial file that a later resume can continue.
				if (Thread.currentThread().isInterrupted()) {
					LogUtil.i("upgradetask is interrupted!");
					bInterrupted = true;
					break;
				}
				if (skipfirstbyte == true) {
					if (l > 0) {
						fos.write(buffer, 1, l - 1);
						skipfirstbyte = false;
						l--; // 跳过的字节已在文件中，不再计数
					}
				} else {
					fos.write(buffer, 0, l);
				}
				// totalWriteSize counts bytes in the file and starts from the existing length when
				// resuming.
				totalWriteSize += l;
				unSyncSize += l;
				if (listener != null) {
					long now = System.currentTimeMillis();
					if (now - lastTime >= notifyInterval
							|| unSyncSize >= notifySize) {
						listener.onDownloadHelperOffset(totalWriteSize);
						lastTime = now;
						unSyncSize = 0;
					}
				}
			}

			bRet = !bInterrupted;
			if (listener != null) {
				listener.onDownloadHelperOffset(totalWriteSize);
				Thread.sleep(20); // 延迟一段时间以继续更新OnDownloadHelperOffset后，改变进度到达100%
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
			if (urlConn != null)
				urlConn.disconnect();
		}

		return bRet;
	}

	public interface DownloadListener {
		public void onRedirectURL(String redirectURL);

		public void onDownloadHelperOffset(long offset);
	}
}
