/*
 * Performs blocking HTTP GET and POST requests and returns the response body as text, or as raw
 * bytes from getBytes with an optional size cap and trailing delay. Every method opens its
 * connection through getProxy and applies 50-second connect and read timeouts. Optional headers
 * are sent only when non-empty. The stream is read in 2048-byte chunks with a check for thread
 * interruption, and finally blocks close the stream and disconnect. The URL, content type and
 * response are logged.
 */
package com.android.miogameplat.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class HttpUtils {
	/**
	 * The shorter overloads pass null for omitted headers, and null headers are never sent.
	 */
	public static String get(Context context, String urlString) throws Exception {
		return HttpUtils.get(context, urlString, null, null, null);
	}

	public static String get(Context context, String urlString, String userAgent) throws Exception {
		return HttpUtils.get(context, urlString, userAgent, null, null);
	}

	public static String get(Context context, String urlString, String userAgent, String referer) throws Exception {
		return HttpUtils.get(context, urlString, userAgent, referer, null);
	}

	/**
	 * Throws on a malformed URL, on network errors or when getInputStream fails for an error
	 * status, and throws InterruptedException if the calling thread is interrupted while reading.
	 */
	public static String get(Context context, String urlString, String userAgent, String referer, String accept) throws Exception {
		HttpURLConnection conn = null;
		try {
			LogUtil.proto("urlString = " + urlString);
			URL url = new URL(urlString);
			Proxy proxy = getProxy(context);

			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			// At 50000 ms each, a stalled server can block the caller up to 50 seconds on connect
			// and again on each read.
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);

			if (!TextUtils.isEmpty(userAgent))
				conn.setRequestProperty("User-Agent", userAgent);
			if (!TextUtils.isEmpty(referer))
				conn.setRequestProperty("Referer", referer);
			if (!TextUtils.isEmpty(accept))
				conn.setRequestProperty("Accept", accept);

			InputStream is = null;
			try {
				is = new BufferedInputStream(conn.getInputStream());
				LogUtil.proto("Content-Type: " + conn.getContentType());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int bytes;

				// Interruption is checked only after a read returns, so a read that is already
				// blocked still waits for the read timeout.
				while ((bytes = is.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}

					baos.write(buffer, 0, bytes);
				}

				// Decoded with the platform default charset rather than any charset named in the
				// Content-Type.
				String responseText = new String(baos.toByteArray());
				LogUtil.proto("responseText = " + responseText);
				return responseText;
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String post(Context context, String urlString, String userAgent, String referer, String contentType, byte[] data) throws Exception {
		HttpURLConnection conn = null;
		try {
			LogUtil.proto("urlString = " + urlString);
			URL url = new URL(urlString);
			Proxy proxy = getProxy(context);

			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			// Enables a request body; without it getOutputStream would throw.
			conn.setDoOutput(true);

			if (!TextUtils.isEmpty(userAgent))
				conn.setRequestProperty("User-Agent", userAgent);
			if (!TextUtils.isEmpty(referer))
				conn.setRequestProperty("Referer", referer);
			if (!TextUtils.isEmpty(contentType))
				conn.setRequestProperty("Content-Type", contentType);

			BufferedOutputStream os = null;
			InputStream is = null;
			try {
				// With null or empty data, no body stream is opened at all.
				if (data != null && data.length > 0) {
					os = new BufferedOutputStream(conn.getOutputStream());
					os.write(data);
					// Closing here finishes the body before getInputStream reads the response.
					os.close();
				}

				is = new BufferedInputStream(conn.getInputStream());
				LogUtil.proto("Content-Type: " + conn.getContentType());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int bytes;

				while ((bytes = is.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}

					baos.write(buffer, 0, bytes);
				}

				String responseText = new String(baos.toByteArray());
				LogUtil.proto("responseText = " + responseText);
				return responseText;
			} finally {
				if (os != null) {
					os.close();
				}
				if (is != null) {
					is.close();
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static byte[] getBytes(Context context, String urlString, String userAgent, String referer) throws Exception {
		return getBytes(context, urlString, userAgent, referer, 0, 0);
	}

	public static byte[] getBytes(Context context, String urlString, String userAgent, String referer, int maxBytes) throws Exception {
		return getBytes(context, urlString, userAgent, referer, maxBytes, 0);
	}

	/**
	 * A maxBytes of 0 or less reads to the end of the stream; delay is in seconds.
	 */
	public static byte[] getBytes(Context context, String urlString, String userAgent, String referer, int maxBytes, int delay) throws Exception {
		HttpURLConnection conn = null;
		try {
			LogUtil.proto("urlString = " + urlString);
			URL url = new URL(urlString);
			Proxy proxy = getProxy(context);

			if (proxy != null) {
				conn = (HttpURLConnection) url.openConnection(proxy);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);

			if (!TextUtils.isEmpty(userAgent))
				conn.setRequestProperty("User-Agent", userAgent);
			if (!TextUtils.isEmpty(referer))
				conn.setRequestProperty("Referer", referer);

			InputStream is = null;
			try {
				is = new BufferedInputStream(conn.getInputStream());
				LogUtil.proto("Content-Type: " + conn.getContentType());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int totalBytes = 0;
				int readBytes;

				while ((readBytes = is.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}

					baos.write(buffer, 0, readBytes);
					// The cap is checked only after a whole chunk is stored, so up to 2047 extra
					// bytes can be returned: with maxBytes 3000, a first 2048-byte read stays
					// under the cap and a second can bring the total to 4096.
					totalBytes += readBytes;

					// stop once the requested number of bytes has been read
					if (maxBytes > 0 && totalBytes >= maxBytes) {
						break;
					}
				}

				if (delay > 0) {
					// A delay of 3 sleeps 3000 ms while the connection is still open; an interrupt
					// during the sleep throws InterruptedException.
					Thread.sleep(delay * 1000);
				}

				byte[] data = baos.toByteArray();
				LogUtil.proto("bytes.length: " + data.length);
				return data;
			} finally {
				if (is != null) {
					is.close();
				}
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns null, so every request uses a direct url.openConnection().
	 */
	private static Proxy getProxy(Context context) {
		return null;
	}
}
