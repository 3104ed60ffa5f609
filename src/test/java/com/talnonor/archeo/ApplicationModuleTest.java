/*
 * Checks under Robolectric that the application graph resolves each binding to the expected
 * object. A reflective helper reads Dagger's linker from the graph and requests bindings from it
 * directly, linking on demand, so types missing from the injects list can still be fetched. The
 * one test compares identities and singleton reuse, checks that building an ApplicationOpenHelper
 * directly is refused, and probes how the image loader's disc cache names its entries.
 */
package com.talnonor.archeo;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnonor.archeo.auth.AuthenticationProvider;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.library.operation.DownloadManager;
import com.talnonor.archeo.library.operation.StackDownloadManager;
import com.talnonor.archeo.persistence.ApplicationOpenHelper;

import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationModuleTest {
	private final MainApplication _app = MainApplication.getApplication();
	private final ObjectGraph _graph = _app.getApplicationGraph();

	/**
	 * What the graph binds to a type: ObjectGraph.get without its check of the injects list, which names
	 * none of the provided types but ApplicationOpenHelper (and plus() fails on the module's static injections).
	 */
	private Object get(Class<?> type) throws Exception {
		Field field = _graph.getClass().getDeclaredField("linker");
		field.setAccessible(true);
		Linker linker = (Linker) field.get(_graph);
		synchronized (linker) {
			Binding<?> binding = linker.requestBinding(type.getName(), getClass());
			// A first request can return null or an unlinked binding; linkRequested resolves the
			// queued requests, and asking again returns the linked binding.
			if (binding == null || !binding.isLinked()) {
				linker.linkRequested();
				binding = linker.requestBinding(type.getName(), getClass());
			}
			return binding.get();
		}
	}

	@Test
	public void everyBindingResolvesFromTheApplicationGraph() throws Exception {
		for (Class<?> type : new Class<?>[] { Application.class, MainApplication.class, Context.class }) {
			assertSame(_app, get(type));
		}
		assertSame(_graph, get(ObjectGraph.class));
		assertSame(_app.getResources(), get(Resources.class));
		for (Class<?> singleton : new Class<?>[] { ApplicationOpenHelper.class, DownloadManager.class,
				ConnectivityManager.class, AuthenticationProvider.class, ImageLoader.class }) {
			// Two lookups returning one instance show the type is bound as a singleton; the simple
			// name labels any failure.
			assertSame(singleton.getSimpleName(), get(singleton), get(singleton));
		}
		assertSame(get(ApplicationOpenHelper.class), _graph.get(ApplicationOpenHelper.class));
		// Building a helper outside the graph is expected to throw IllegalStateException.
		assertThrows(IllegalStateException.class, () -> new ApplicationOpenHelper(_app));
		assertTrue(get(DownloadManager.class) instanceof StackDownloadManager);
		assertSame(_app.getSystemService(Context.CONNECTIVITY_SERVICE), get(ConnectivityManager.class));
		// the shipped settings make a publisher's app, which signs in at the entitlement service
		assertTrue(get(AuthenticationProvider.class) instanceof EntitlementService);

		ImageLoader loader = (ImageLoader) get(ImageLoader.class);
		assertTrue(loader.isInited());
		// URLs that differ only in their query must map to the same cache entry, so the cache's
		// naming ignores the query.
		assertEquals(loader.getDiscCache().get("http://host/a.png?v=1"), loader.getDiscCache().get("http://host/a.png?v=2"));
		// Different paths must still map to different entries.
		assertNotEquals(loader.getDiscCache().get("http://host/a.png"), loader.getDiscCache().get("http://host/b.png"));
	}
}
