/*
 * Dagger binding that builds PersistenceManager through its empty constructor, then fills the
 * ModelObjectCache and ApplicationOpenHelper fields.
 */
package com.talnonor.archeo.persistence;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PersistenceManager$$InjectAdapter extends Binding<PersistenceManager> implements Provider<PersistenceManager>, MembersInjector<PersistenceManager> {
  private Binding<ModelObjectCache> _modelObjectCache;
  private Binding<ApplicationOpenHelper> _helper;

  public PersistenceManager$$InjectAdapter() {
    super("com.talnonor.archeo.persistence.PersistenceManager", "members/com.talnonor.archeo.persistence.PersistenceManager", true, PersistenceManager.class);
  }

  @Override public void attach(Linker linker) {
    _modelObjectCache = (Binding<ModelObjectCache>) linker.requestBinding("com.talnonor.archeo.persistence.ModelObjectCache", PersistenceManager.class);
    _helper = (Binding<ApplicationOpenHelper>) linker.requestBinding("com.talnonor.archeo.persistence.ApplicationOpenHelper", PersistenceManager.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member dependencies because they arrive through fields, not constructor arguments.
    injectMembersBindings.add(_modelObjectCache);
    injectMembersBindings.add(_helper);
  }

  @Override public PersistenceManager get() {
    PersistenceManager result = new PersistenceManager();
    // Without this step, createDao would dereference a null _helper and pass a null cache to each
    // DAO.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PersistenceManager object) {
    object._modelObjectCache = _modelObjectCache.get();
    object._helper = _helper.get();
  }
}
