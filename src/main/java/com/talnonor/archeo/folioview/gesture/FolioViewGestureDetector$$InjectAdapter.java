/*
 * Dagger binding that builds a FolioViewGestureDetector through its constructor. attach looks up
 * the Context and FolioViewGestureListener bindings from the linker. getDependencies reports both
 * as construction-time dependencies, and get builds the detector from their values, so attach must
 * run before get.
 */
package com.talnonor.archeo.folioview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FolioViewGestureDetector$$InjectAdapter extends Binding<FolioViewGestureDetector> implements Provider<FolioViewGestureDetector> {
    private Binding<Context> context;
    private Binding<FolioViewGestureListener> listener;

    public FolioViewGestureDetector$$InjectAdapter() {
        // The true argument marks this binding as a singleton, matching the @Singleton annotation
        // on the detector class.
        super("com.talnonor.archeo.folioview.gesture.FolioViewGestureDetector", "members/com.talnonor.archeo.folioview.gesture.FolioViewGestureDetector", true, FolioViewGestureDetector.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        context = (Binding<Context>) linker.requestBinding("android.content.Context", FolioViewGestureDetector.class);
        listener = (Binding<FolioViewGestureListener>) linker.requestBinding("com.talnonor.archeo.folioview.gesture.FolioViewGestureListener", FolioViewGestureDetector.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(context);
        getBindings.add(listener);
    }

    @Override
    public FolioViewGestureDetector get() {
        // If attach has not run yet, both fields are still null and this line fails with a
        // NullPointerException.
        return new FolioViewGestureDetector(context.get(), listener.get());
    }

}
