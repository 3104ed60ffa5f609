/*
 * Starts the stub server as a separate java process that runs a single source file. The port comes
 * from the "Endpoints/Distribution" setting. The constructor returns only once a TCP connection
 * succeeds. Tests call stop in their teardown. graphGet and signIn are shortcuts into the
 * application graph.
 */
package com.talnonor.archeo;

import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.entitlement.DirectEntitlementService;
import com.talnonor.archeo.entitlement.EntitlementService;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.URI;

/**
 * Runs stubs/server/ReplacementServer.java on 127.0.0.1, on the port of the shipped settings, for a test.
 */
public final class TestServer {
	private final Process _process;

	public TestServer(File dataDir) throws Exception {
		// The port is taken from the shipped distribution endpoint, so the app's requests reach
		// this process without any change to its settings.
		int port = URI.create(graphGet(SettingsService.class).getString("Endpoints/Distribution")).getPort();
		_process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ReplacementServer.java",
				String.valueOf(port), dataDir.getPath()).inheritIO().start();
		// Tries up to 300 times, 100 ms apart, which is about 30 seconds. The loop stops early if
		// the process has already exited.
		for (int i = 0; i < 300 && _process.isAlive(); i++) {
			// A successful connection means the server is listening. try-with-resources closes the
			// probe socket at once.
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		// The process is stopped before throwing, so a failed start leaves no child process
		// behind.
		stop();
		throw new IllegalStateException("the replacement server did not start on port " + port);
	}

	public void stop() throws InterruptedException {
		_process.destroy();
		// Waiting for the exit frees the port before the next test starts another server.
		_process.waitFor();
	}

	public static <T> T graphGet(Class<T> type) {
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	/** Signs in with the shipped settings and hands the token to the entitlement service, which keeps the session. */
	public static void signIn(String email) throws Exception {
		// The password is fixed as "secret". Only the token from the response is kept.
		graphGet(EntitlementService.class).setAuthToken(graphGet(DirectEntitlementService.class).getToken(email, "secret").token);
	}
}
