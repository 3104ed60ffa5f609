/*
 * Dagger binding for ModelObjectCache. It creates the cache with its no-argument constructor, then
 * injects the ObjectGraph field and any ReferenceObjectCache superclass members. getDependencies
 * lists both as member dependencies because neither is a constructor argument.
 */
package com.talnonor.archeo.persistence;

import com.j256.ormlite.dao.ReferenceObjectCache;

import dagger.MembersInjector;
import dagger.ObjectGraph;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ModelObjectCache$$InjectAdapter extends Binding<ModelObjectCache> implements Provider<ModelObjectCache>, MembersInjector<ModelObjectCache> {
  private Binding<ObjectGraph> applicationGraph;
  private Binding<ReferenceObjectCache> supertype;

  public ModelObjectCache$$InjectAdapter() {
    super("com.talnonor.archeo.persistence.ModelObjectCache", "members/com.talnonor.archeo.persistence.ModelObjectCache", true, ModelObjectCache.class);
  }

  @Override public void attach(Linker linker) {
    applicationGraph = (Binding<ObjectGraph>) linker.requestBinding("dagger.ObjectGraph", ModelObjectCache.class);
    supertype = (Binding<ReferenceObjectCache>) linker.requestBinding("members/com.j256.ormlite.dao.ReferenceObjectCache", ModelObjectCache.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(applicationGraph);
    injectMembersBindings.add(supertype);
  }

  @Override public ModelObjectCache get() {
    ModelObjectCache result = new ModelObjectCache();
    // The graph must be set before the cache is used, since put calls applicationGraph.inject on
    // PostConstruct objects.
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ModelObjectCache object) {
    object.applicationGraph = applicationGraph.get();
    supertype.injectMembers(object);
  }
}
