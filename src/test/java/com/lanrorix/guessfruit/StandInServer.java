package com.lanrorix.guessfruit;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

/**
 * A class rule: starts stubs/server on a free loopback port for one test class, keeps the lines it
 * prints, and stops it after.
 */
public final class StandInServer extends ExternalResource {
	public int port;
	public final List<String> lines = new CopyOnWriteArrayList<>();
	private Process process;

	@Override
	protected void before() throws Exception {
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		process = new ProcessBuilder("node", "stubs/server/server.js", String.valueOf(port))
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(
				new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
		String line;
		while ((line = out.readLine()) != null && !line.startsWith("listening")) {
			lines.add(line);
		}
		if (line == null) {
			throw new IllegalStateException("stand-in server did not start: " + lines);
		}
		Thread reader = new Thread(() -> {
			try {
				for (String next; (next = out.readLine()) != null; ) {
					lines.add(next);
				}
			} catch (Exception ignored) {
				// the process ended
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	public String url() {
		return "http://127.0.0.1:" + port + "/";
	}

	/** Merges a JSON object into the stand-in's settings (packages, payModels, wapBases). */
	public void settings(String json) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url() + "stand-in/settings").openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		if (connection.getResponseCode() != 200) {
			throw new IllegalStateException("settings refused: " + json);
		}
	}

	/** Runs the main looper until the value is there, as the app's own looper would. */
	public static <T> T awaitOnMainLooper(Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T result;
		while ((result = value.call()) == null && System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return result;
	}

	@Override
	protected void after() {
		process.destroy();
	}
}
