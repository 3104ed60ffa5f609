/*
 * Tests of the GetFolioInfo operation against a local TestServer. The server serves a fresh copy
 * of stubs/server/data in a temporary folder, so each test can change files without touching the
 * originals. run creates the operation from the graph, runs it on the calling thread and returns
 * its throwable, which is null on success. The scenarios are a known product that is added and
 * later updated, store receipts that register entitlements and subscriptions, an unknown product,
 * and an account with an expired ticket. After each failure the library is checked to be
 * unchanged.
 */
package com.talnonor.archeo.library.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnonor.archeo.TestServer;
import com.talnonor.archeo.ViewerExceptionCode;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.library.operation.exceptions.DistributionException;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Subscription;
import com.talnonor.archeo.purchasing.Product;
import com.talnonor.archeo.purchasing.PurchasingServiceFactory;
import com.talnonor.archeo.purchasing.Receipt;
import com.talnonor.archeo.purchasing.StandInPurchasingService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetFolioInfoTest {
	/**
	 * After running this product id, the tests find the folio under id 1001.
	 */
	private static final String ISSUE1 = "com.talnonor.archeo.issue1";

	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	private File _data;

	private TestServer _server;

	@Before
	public void setUp() throws Exception {
		_data = _tmp.newFolder("data");
		Path source = Paths.get("stubs/server/data");
		// Files.walk yields each directory before its contents, so target folders exist before
		// files are copied into them. The root maps onto _data itself, which already exists.
		// try-with-resources closes the stream.
		try (Stream<Path> paths = Files.walk(source)) {
			// The method reference is cast to Iterable so that the stream can feed a for-each
			// loop.
			for (Path path : (Iterable<Path>) paths::iterator) {
				Path target = _data.toPath().resolve(source.relativize(path).toString());
				if (!Files.isDirectory(path)) {
					Files.copy(path, target);
				} else if (!Files.exists(target)) {
					Files.createDirectories(target);
				}
			}
		}
		// A new server is started for every test and stopped in tearDown.
		_server = new TestServer(_data);
	}

	@After
	public void tearDown() throws Exception {
		_server.stop();
	}

	private static Throwable run(String productId) {
		GetFolioInfo operation = TestServer.graphGet(OperationFactory.class).createGetFolioInfo(productId);
		operation.run();
		return operation.getThrowable();
	}

	private static Folio folio(String id) {
		return TestServer.graphGet(LibraryModel.class).getFolios().get(id);
	}

	@Test
	public void knownProductIsAddedWithItsEntitlementThenUpdated() throws Exception {
		TestServer.signIn("reader@example.com");
		assertNull(run(ISSUE1));
		assertEquals("integrator", folio("1001").getEntitlementType());
		assertFalse(folio("1001").isFree());

		// The folio changes at the distribution service: the next run updates it.
		File file = new File(_data, "folios/" + ISSUE1 + ".properties");
		// The properties file is rewritten with isFree=true, and its modification time is pushed
		// five seconds into the future so the file reads as newer than when it was last served.
		Files.write(file.toPath(), "id=1001\nisFree=true\n".getBytes("UTF-8"));
		assertTrue(file.setLastModified(System.currentTimeMillis() + 5000));
		assertNull(run(ISSUE1));
		assertTrue(folio("1001").isFree());

		// Unchanged since the last answer: a 304, which ends in IllegalArgumentException as commented.
		assertTrue(run(ISSUE1) instanceof IllegalArgumentException);
		// The failed run leaves the folio as the previous successful run left it.
		assertTrue(folio("1001").isFree());
	}

	@Test
	public void storeReceiptsRegisterEntitlementsAndSubscriptionsAndProductsSetThePrice() throws Exception {
		TestServer.signIn("reader@example.com");
		// In tests the graph's purchasing service is a StandInPurchasingService, whose receipts
		// and products the test sets directly.
		StandInPurchasingService store = (StandInPurchasingService) TestServer.graphGet(PurchasingServiceFactory.class).getPurchasingService();
		store.setReceipts(Arrays.asList(receipt(Product.Type.SINGLE, "com.talnonor.archeo.issue3"),
				receipt(Product.Type.SUBSCRIPTION, "com.talnonor.archeo.subscription"),
				receipt(Product.Type.SUBSCRIPTION, "com.talnonor.archeo.unsold")));
		Product product = new Product();
		product.productId = "com.talnonor.archeo.issue3";
		product.price = "2.49";
		store.setProducts(Arrays.asList(product));

		// The receipt for issue3 gives the folio the entitlement type "receipt", and the matching
		// store product supplies its price.
		assertNull(run("com.talnonor.archeo.issue3"));
		assertEquals("receipt", folio("1003").getEntitlementType());
		assertEquals("2.49", folio("1003").getPrice());
		// the store's unsold subscription is refused by the service and not added
		assertEquals(Collections.singleton("com.talnonor.archeo.subscription"), TestServer.graphGet(LibraryModel.class).getSubscriptions().keySet());
		// The accepted subscription is also stored through its DAO, not only held in memory.
		assertNotNull(Subscription.getDao().queryForId("com.talnonor.archeo.subscription"));
	}

	private static Receipt receipt(Product.Type type, String productId) {
		Receipt receipt = new Receipt();
		receipt.type = type;
		receipt.productId = productId;
		return receipt;
	}

	@Test
	public void unknownProductEndsWithTheOperationsError() {
		// Without signing in, an unknown product id ends with IllegalArgumentException, and no
		// folio is added.
		assertTrue(run("com.talnonor.archeo.unknown") instanceof IllegalArgumentException);
		assertTrue(TestServer.graphGet(LibraryModel.class).getFolios().isEmpty());
	}

	@Test
	public void expiredTicketEndsWithInvalidTicket() throws Exception {
		TestServer.signIn("lapsed@example.com");
		Throwable throwable = run(ISSUE1);
		// The cast expects the failure to be a DistributionException whose error code is
		// INVALID_TICKET.
		assertEquals(ViewerExceptionCode.INVALID_TICKET, ((DistributionException) throwable).getErrorCode());
		assertTrue(TestServer.graphGet(LibraryModel.class).getFolios().isEmpty());
	}
}
