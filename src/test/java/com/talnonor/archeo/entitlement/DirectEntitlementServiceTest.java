/*
 * Builds DirectEntitlementService directly with an overridden SettingsService. Every integer
 * setting returns the given version. Every string setting returns the given endpoint, or the
 * shipped value when the endpoint is null. The first test signs in against the stub server with
 * both versions. The second test checks that an empty password is rejected before any request is
 * made.
 */
package com.talnonor.archeo.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talnonor.archeo.TestServer;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.utils.DeviceUtils;
import com.talnonor.archeo.utils.HttpUtils;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DirectEntitlementServiceTest {
	private TestServer _server;

	@After
	public void tearDown() throws Exception {
		// Only the first test starts a server, so the teardown skips stop when none was started.
		if (_server != null) {
			_server.stop();
		}
	}

	private static DirectEntitlementService service(final int version, final String endpoint) {
		SettingsService settings = new SettingsService(RuntimeEnvironment.getApplication()) {
			@Override
			public int getInteger(String key) {
				// Every integer key returns the version, so whichever integer setting the service
				// reads sees 1 or 2.
				return version;
			}

			@Override
			public String getString(String key) {
				// With a null endpoint, requests use the shipped settings and so reach
				// TestServer's port.
				return endpoint != null ? endpoint : super.getString(key);
			}
		};
		return new DirectEntitlementService(null, TestServer.graphGet(HttpUtils.class), settings,
				TestServer.graphGet(DeviceUtils.class), TestServer.graphGet(DirectEntitlementParser.class));
	}

	@Test
	public void getTokenSignsInWithBothVersions() throws Exception {
		_server = new TestServer(new File("stubs/server/data"));
		// Both versions must give the same outcome. The right password returns 200 with a token; a
		// wrong one returns 401 with "InvalidCredentials" and no token.
		for (int version = 1; version <= 2; version++) {
			DirectEntitlementResponse known = service(version, null).getToken("reader@example.com", "secret");
			assertEquals(200, known.httpResponseCode);
			assertNotNull(known.token);

			DirectEntitlementResponse wrong = service(version, null).getToken("reader@example.com", "wrong");
			assertEquals(401, wrong.httpResponseCode);
			assertEquals("InvalidCredentials", wrong.errorCode);
			assertNull(wrong.token);
		}
	}

	@Test
	public void getTokenWithEmptyPasswordMakesNoRequest() throws Exception {
		// Nothing listens on port 1: a request would throw.
		DirectEntitlementResponse response = service(2, "http://127.0.0.1:1/entitlement").getToken("reader@example.com", "");
		// A code of -1 shows that no HTTP response was received, which means no request was made.
		assertEquals(-1, response.httpResponseCode);
		assertNull(response.token);
	}
}
