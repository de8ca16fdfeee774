package com.lanrorix.guessfruit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts stubs/server on a free loopback port for one test class, and keeps the lines it prints.
 */
public final class StandInServer implements AutoCloseable {
	public final int port;
	public final List<String> lines = new CopyOnWriteArrayList<>();
	private final Process process;

	public StandInServer() throws Exception {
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

	@Override
	public void close() {
		process.destroy();
	}
}
