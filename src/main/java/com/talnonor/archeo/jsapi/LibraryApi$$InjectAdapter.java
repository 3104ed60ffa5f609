/*
 * Lets the object graph build LibraryApi as a singleton. get passes the resolved LibraryModel to
 * the constructor, then injectMembers applies FolioApiService's members binding. attach must run
 * before get, since both bindings are set only there.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.library.model.LibraryModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements Provider<LibraryApi>, MembersInjector<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    super("com.talnonor.archeo.jsapi.LibraryApi", "members/com.talnonor.archeo.jsapi.LibraryApi", true, LibraryApi.class);
  }

  @Override public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.talnonor.archeo.library.model.LibraryModel", LibraryApi.class);
    // The flags request the supertype members binding without requiring it to have injected
    // fields.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.talnonor.archeo.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  @Override public LibraryApi get() {
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }
}
