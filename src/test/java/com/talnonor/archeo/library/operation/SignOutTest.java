package com.talnonor.archeo.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.talnonor.archeo.TestServer;
import com.talnonor.archeo.library.model.LibraryModel;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {
	private TestServer _server;

	@Before
	public void setUp() throws Exception {
		_server = new TestServer(new File("stubs/server/data"));
		TestServer.signIn("reader@example.com");
		for (String issue : new String[] { "issue1", "issue2" }) {
			GetFolioInfo getFolioInfo = TestServer.graphGet(OperationFactory.class).createGetFolioInfo("com.talnonor.archeo." + issue);
			getFolioInfo.run();
			assertNull(getFolioInfo.getThrowable());
		}
		assertEquals("integrator", entitlementType("1001"));
		assertEquals("subscription", entitlementType("1002"));
	}

	@After
	public void tearDown() throws Exception {
		_server.stop();
	}

	private static String entitlementType(String folioId) {
		return TestServer.graphGet(LibraryModel.class).getFolios().get(folioId).getEntitlementType();
	}

	private static void signOut() {
		SignOut signOut = TestServer.graphGet(OperationFactory.class).createSignOut();
		signOut.run();
		assertNull(signOut.getThrowable());
	}

	@Test
	public void signOutWithTheServerStoppedClearsOnlyIntegratorEntitlements() throws Exception {
		_server.stop();
		signOut();
		assertEquals("", entitlementType("1001"));
		assertEquals("subscription", entitlementType("1002"));
	}
}
