/*
 * A single Robolectric test of LibraryModel and Folio. Adding and removing folios fire one signal
 * per call, each carrying that call's list. updateWith returns true only when it changes something
 * and fires the property-changed signal once per changed property name. After persist and clearing
 * the DAO caches, a new LibraryModel reads the folios and subscriptions back from the database.
 */
package com.talnonor.archeo.library.model;

import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.model.Folio;
import com.talnonor.archeo.model.Subscription;
import com.talnonor.archeo.model.vo.FolioDescriptor;
import com.talnonor.archeo.utils.ModificationKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
	private final ModificationKey _key = new ModificationKey();

	@Test
	public void addAndRemoveSignalThenAReloadReadsTheDatabase() throws Exception {
		LibraryModel library = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
		List<List<Folio>> added = new ArrayList<List<Folio>>();
		List<List<Folio>> removed = new ArrayList<List<Folio>>();
		library.getFolios().getAddSignal().add(added::add);
		library.getFolios().getRemoveSignal().add(removed::add);
		Folio kept = new Folio("kept");
		Folio dropped = new Folio("dropped");
		library.addFolios(_key, Arrays.asList(kept, dropped));
		library.removeFolios(_key, Arrays.asList(dropped));
		// Adding two folios in one call gives one add signal whose list holds both folios.
		// Removing one folio gives one remove signal holding only that folio.
		assertEquals(1, added.size());
		assertEquals(2, added.get(0).size());
		assertEquals(Arrays.asList(Collections.singletonList(dropped)), removed);

		List<String> changed = new ArrayList<String>();
		kept.getPropertyChangedSignal().add(changed::add);
		FolioDescriptor store = new FolioDescriptor();
		store.productId = "com.example.kept";
		store.isFree = true;
		// Only productId and isFree are set in this descriptor, and the changed list shows that
		// unset descriptor fields cause no change events.
		assertTrue(kept.updateWith(_key, store));
		FolioDescriptor partial = new FolioDescriptor();
		// An empty string still counts as a new value the first time. Applying the same descriptor
		// again changes nothing, so it returns false and fires no signal.
		partial.entitlementType = "";
		assertTrue(kept.updateWith(_key, partial));
		assertFalse(kept.updateWith(_key, partial));
		assertEquals(Arrays.asList("productId", "isFree", "entitlementType"), changed);
		assertTrue(kept.isFree());

		library.addSubscriptions(_key, Arrays.asList(new Subscription("com.example.sub")));
		library.persist();
		// Clearing both object caches makes the new LibraryModel read from the database, which
		// assertNotSame confirms.
		Folio.getDao().clearObjectCache();
		Subscription.getDao().clearObjectCache();
		LibraryModel reloaded = new LibraryModel();
		Folio read = reloaded.getFolios().get("kept");
		assertNotSame(kept, read);
		assertEquals("com.example.kept", read.getProductId());
		assertTrue(read.isFree());
		assertEquals("", read.getEntitlementType());
		assertTrue(reloaded.getSubscriptions().containsKey("com.example.sub"));
	}
}
