/*
 * Singleton that exposes one lazily created PdfLibrary and builds a prioritized task scheduler on
 * the injected background executor.
 */
package com.talnonor.archeo.pdf;

import com.adobe.reader.PdfLibrary;
import com.talnonor.archeo.MainApplication;
import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;
import com.talnonor.archeo.utils.concurrent.PrioritizedTaskScheduler;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PdfManager {

    BackgroundExecutor _backgroundExecutor;

    PrioritizedTaskScheduler<Integer> _taskScheduler;

    @Inject
    public PdfManager(BackgroundExecutor backgroundExecutor)
    {
        _backgroundExecutor = backgroundExecutor;
        _taskScheduler = new PrioritizedTaskScheduler<Integer>(_backgroundExecutor, 1);
    }

    public PdfLibrary getPdfLibrary() {
        return PdfLibraryHolder.instance;
    }

    /**
     * Holder idiom: the JVM runs this class's initializer on the first read of instance, so the
     * library is built once, lazily and thread-safely. The application context must already be
     * available at that point.
     */
    private static class PdfLibraryHolder {
        public final static PdfLibrary instance = new PdfLibrary(MainApplication.getAppContext());
    }
}
