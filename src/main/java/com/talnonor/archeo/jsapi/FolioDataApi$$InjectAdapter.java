/*
 * Lets the object graph build FolioDataApi as a singleton. attach resolves the FolioViewModel and
 * FolioViewUtils bindings plus the members binding of JsApiService, and it must run before get,
 * since all three fields are set only there. get passes the first two values to the constructor,
 * then injectMembers hands the new object to the JsApiService members binding.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.folioview.controller.FolioViewUtils;
import com.talnonor.archeo.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FolioDataApi$$InjectAdapter extends Binding<FolioDataApi> implements Provider<FolioDataApi>, MembersInjector<FolioDataApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioViewUtils> folioViewUtils;
  private Binding<JsApiService> supertype;

  public FolioDataApi$$InjectAdapter() {
    // The arguments are the provide key, the members key, the singleton flag set to true, and the
    // class that requires these bindings.
    super("com.talnonor.archeo.jsapi.FolioDataApi", "members/com.talnonor.archeo.jsapi.FolioDataApi", true, FolioDataApi.class);
  }

  @Override public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.talnonor.archeo.folioview.model.FolioViewModel", FolioDataApi.class);
    folioViewUtils = (Binding<FolioViewUtils>) linker.requestBinding("com.talnonor.archeo.folioview.controller.FolioViewUtils", FolioDataApi.class);
    // The false flag lets the supertype members binding exist even when it has no injected fields
    // of its own.
    supertype = (Binding<JsApiService>) linker.requestBinding("members/com.talnonor.archeo.jsapi.JsApiService", FolioDataApi.class, false, true);
  }

  /**
   * Constructor inputs and supertype members are reported in separate sets, matching how get and
   * injectMembers use them.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    getBindings.add(folioViewUtils);
    injectMembersBindings.add(supertype);
  }

  @Override public FolioDataApi get() {
    FolioDataApi result = new FolioDataApi(folioViewModel.get(), folioViewUtils.get());
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(FolioDataApi object) {
    supertype.injectMembers(object);
  }
}
