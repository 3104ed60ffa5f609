/*
 * Dagger binding for PdfManager. attach resolves the BackgroundExecutor binding, getDependencies
 * reports it so the graph can validate it, and get passes its value to the constructor. attach
 * must run before get, because the field stays null until then.
 */
package com.talnonor.archeo.pdf;

import com.talnonor.archeo.utils.concurrent.BackgroundExecutor;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Builds PdfManager with its executor, which its constructor hands to the task scheduler.
 */
public final class PdfManager$$InjectAdapter extends Binding<PdfManager> implements Provider<PdfManager>, MembersInjector<PdfManager> {
  private Binding<BackgroundExecutor> _backgroundExecutor;

  public PdfManager$$InjectAdapter() {
    super("com.talnonor.archeo.pdf.PdfManager", "members/com.talnonor.archeo.pdf.PdfManager", true, PdfManager.class);
  }

  @Override public void attach(Linker linker) {
    _backgroundExecutor = (Binding<BackgroundExecutor>) linker.requestBinding("com.talnonor.archeo.utils.concurrent.BackgroundExecutor", PdfManager.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The executor goes in the get set, not the members set, because it is a constructor argument
    // rather than an injected field.
    getBindings.add(_backgroundExecutor);
  }

  @Override public PdfManager get() {
    return new PdfManager(_backgroundExecutor.get());
  }

  /**
   * PdfManager has no injected fields, so member injection does nothing.
   */
  @Override public void injectMembers(PdfManager object) {
  }
}
