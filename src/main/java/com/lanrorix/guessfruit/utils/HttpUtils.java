/*
 * Issues blocking HTTP GET and POST requests through HttpURLConnection and returns the whole
 * response body, as text from get and post or as raw bytes from getBytes. Each request method asks
 * getProxy for the mobile network's default proxy and connects through it when one is returned. It
 * sets 50-second connect and read timeouts, adds only the headers given as non-empty strings, and
 * reads the body in 2048-byte chunks. Reading stops with an InterruptedException when the calling
 * thread is found interrupted between chunks. Whenever a connection was opened, it is disconnected
 * in the outer finally block, on success and on failure alike.
 */
package com.lanrorix.guessfruit.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpUtils {
	/**
	 * Shortest overload: every optional header is null, so none of User-Agent, Referer or Accept
	 * is set by this code.
	 */
	public static String get(Context context, String urlString)
			throws Exception {
		return get(context, urlString, null, null, null);
	}

	public static String get(Context context, String urlString, String userAgent)
			throws Exception {
		return get(context, urlString, userAgent, null, null);
	}

	public static String get(Context context, String urlString, String userAgent, String referer)
			throws Exception {
		return get(context, urlString, userAgent, referer, null);
	}

	/**
	 * Full GET that the shorter overloads delegate to. Null or empty header values are skipped
	 * rather than sent as empty headers. For an HTTP error status, getInputStream throws, so the
	 * caller receives an IOException instead of the error body.
	 */
	public static String get(Context context, String urlString, String userAgent, String referer, String accept)
			throws Exception {
HttpURLConnection urlConnection = null;
	try {
		LogUtil.proto("urlString = " + urlString);

		URL url = new URL(urlString);

		Proxy proxy = getProxy(context);
		if (proxy != null) {
			urlConnection = (HttpURLConnection)url.openConnection(proxy);
		} else {
			urlConnection = (HttpURLConnection)url.openConnection();
		}

		// 50 * 1000 ms gives 50 seconds for connecting, and a separate 50 seconds for each
		// blocking read.
		urlConnection.setConnectTimeout(50 * 1000);
		urlConnection.setReadTimeout(50 * 1000);

		if (!TextUtils.isEmpty(userAgent)) {
			urlConnection.setRequestProperty("User-Agent", userAgent);
		}
		if (!TextUtils.isEmpty(referer)) {
			urlConnection.setRequestProperty("Referer", referer);
		}
		if (!TextUtils.isEmpty(accept)) {
			urlConnection.setRequestProperty("Accept", accept);
		}

		InputStream is = null;
		try {
			is = new BufferedInputStream(urlConnection.getInputStream());
			LogUtil.proto("Content-Type: " + urlConnection.getContentType());

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int length;
			// read returns -1 only at end of stream. The interrupt flag is checked after each read
			// returns, so a cancelled thread stops at the next chunk instead of downloading the
			// rest.
			while ((length = is.read(buffer)) != -1) {
				if (Thread.currentThread().isInterrupted()) {
					throw new InterruptedException();
				}
				bos.write(buffer, 0, length);
			}
			// Decodes with the platform default charset; the logged Content-Type is not used to
			// pick one.
			String responseText = new String(bos.toByteArray());
			LogUtil.proto("responseText = " + responseText);
			return responseText;
		} finally {
			if (is != null) is.close();
		}
	} finally {
		// Runs after the inner finally has closed the stream, so the connection is released on
		// success and on any exception.
		if (urlConnection != null) urlConnection.disconnect();
	}
	}

	/**
	 * Same flow as get, plus a request body. setDoOutput(true) switches HttpURLConnection's
	 * default method from GET to POST. contentType becomes the Content-Type header only when it is
	 * non-empty.
	 */
	public static String post(Context context, String urlString, String userAgent, String referer, String contentType, byte[] postData)
			throws Exception{
		
		BufferedInputStream input = null;
		HttpURLConnection urlConnection = null;
		try {
			LogUtil.proto("urlString = " + urlString);

			URL url = new URL(urlString);

			Proxy proxy = getProxy(context);
			if (proxy != null) {
				urlConnection = (HttpURLConnection)url.openConnection(proxy);
			} else {
				urlConnection = (HttpURLConnection)url.openConnection();
			}

			urlConnection.setConnectTimeout(50 * 1000);
			urlConnection.setReadTimeout(50 * 1000);

			urlConnection.setDoOutput(true);

			if (!TextUtils.isEmpty(userAgent)) {
				urlConnection.setRequestProperty("User-Agent", userAgent);
			}
			if (!TextUtils.isEmpty(referer)) {
				urlConnection.setRequestProperty("Referer", referer);
			}
			if (!TextUtils.isEmpty(contentType)) {
				urlConnection.setRequestProperty("Content-Type", contentType);
			}

			OutputStream output =null;
			
			try{
				// A null or zero-length postData writes no body, and the request is still sent
				// when the input stream is requested.
				if(postData!=null&&postData.length>0){
					output =new BufferedOutputStream(urlConnection.getOutputStream());
					output.write(postData);
					output.close();
				}
			
			
				// Asking for the input stream sends the request and waits for the status, so it
				// must come after the body has been written.
				input = new BufferedInputStream(urlConnection.getInputStream());
				LogUtil.proto("Content-Type: " + urlConnection.getContentType());

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int length;
				while ((length = input.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					bos.write(buffer, 0, length);
				}
				String responseText = new String(bos.toByteArray());
				LogUtil.proto("responseText = " + responseText);
				return responseText;
				
			}finally {
				if(output!=null){
					
					output.close();
				}
				if (input != null){ 
					input.close();
				}
			}
		} finally {
			if (urlConnection != null) urlConnection.disconnect();
		}
	}

	/**
	 * Passing 0 for both limits reads the whole body and returns without sleeping.
	 */
	public static byte[] getBytes(Context context, String urlString, String userAgent, String referer)
			throws Exception {
		return getBytes(context, urlString, userAgent, referer, 0, 0);
	}

	public static byte[] getBytes(Context context, String urlString, String userAgent, String referer, int moreBytesLessSleep)
			throws Exception {
		return getBytes(context, urlString, userAgent, referer, moreBytesLessSleep, 0);
	}

	/**
	 * Reads the response as raw bytes. A positive moreBytesLessSleep is a byte threshold: reading
	 * stops after the chunk that reaches it, so the result can exceed it by up to 2047 bytes. For
	 * example, with 5000 and full 2048-byte reads, the loop breaks at 6144 bytes. A positive
	 * sleepSeconds pauses the calling thread after reading, while the connection is still open.
	 */
	public static byte[] getBytes(Context context, String urlString, String userAgent, String referer, int moreBytesLessSleep, int sleepSeconds)
			throws Exception {
		HttpURLConnection urlConnection = null;
		try {
			LogUtil.proto("urlString = " + urlString);

			URL url = new URL(urlString);

			Proxy proxy = getProxy(context);
			if (proxy != null) {
				urlConnection = (HttpURLConnection)url.openConnection(proxy);
			} else {
				urlConnection = (HttpURLConnection)url.openConnection();
			}

			urlConnection.setConnectTimeout(50 * 1000);
			urlConnection.setReadTimeout(50 * 1000);

			if (!TextUtils.isEmpty(userAgent)) {
				urlConnection.setRequestProperty("User-Agent", userAgent);
			}
			if (!TextUtils.isEmpty(referer)) {
				urlConnection.setRequestProperty("Referer", referer);
			}

			InputStream is = null;
			try {
				is = new BufferedInputStream(urlConnection.getInputStream());
				LogUtil.proto("Content-Type: " + urlConnection.getContentType());

				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buffer = new byte[2048];
				int length;
				int totalLength = 0;
				while ((length = is.read(buffer)) != -1) {
					if (Thread.currentThread().isInterrupted()) {
						throw new InterruptedException();
					}
					bos.write(buffer, 0, length);
					totalLength += length;
					if (moreBytesLessSleep > 0 && totalLength >= moreBytesLessSleep) {
						break;
					}
				}
				if (sleepSeconds > 0) {
					// sleepSeconds * 1000 converts to milliseconds. An interrupt during the sleep
					// throws InterruptedException out of the method, after the finally blocks run.
					Thread.sleep(sleepSeconds * 1000);
				}
				byte[] bytes = bos.toByteArray();
				LogUtil.proto("bytes.length: " + bytes.length);
				return bytes;
			} finally {
				if (is != null) is.close();
			}
		} finally {
			if (urlConnection != null) urlConnection.disconnect();
		}
	}

	/**
	 * Returns an HTTP proxy only when the active network exists, is available, is a mobile
	 * connection, and the system reports a default proxy host. Otherwise it returns null, and the
	 * caller opens a direct connection.
	 */
	private static Proxy getProxy(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null
				|| networkInfo.isAvailable() == false
				|| networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
			return null;
		}
		String proxyHost = android.net.Proxy.getDefaultHost();
		int proxyPort = android.net.Proxy.getDefaultPort();
		if (proxyHost != null) {
			InetSocketAddress inetSocketAddress = new InetSocketAddress(proxyHost, proxyPort);
			return new Proxy(java.net.Proxy.Type.HTTP, inetSocketAddress);
		} else {
			return null;
		}
	}
}
