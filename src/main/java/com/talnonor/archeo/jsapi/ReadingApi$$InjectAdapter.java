/*
 * Builds ReadingApi instances for the object graph: get constructs one from the FolioViewModel
 * binding and then runs members injection. ReadingApi declares no injected fields of its own, so
 * members injection only delegates to the FolioApiService base binding.
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.folioview.model.FolioViewModel;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding for ReadingApi with its constructor dependency.
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements Provider<ReadingApi>, MembersInjector<ReadingApi> {
    private Binding<FolioViewModel> folioViewModel;
    private Binding<FolioApiService> supertype;

    public ReadingApi$$InjectAdapter() {
        // Both the provide key and the members key are set, so this binding can construct as well
        // as inject; true marks it a singleton, matching ReadingApi's @Singleton annotation.
        super("com.talnonor.archeo.jsapi.ReadingApi", "members/com.talnonor.archeo.jsapi.ReadingApi", true, ReadingApi.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        this.folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("com.talnonor.archeo.folioview.model.FolioViewModel", ReadingApi.class);

        this.supertype = (Binding<FolioApiService>) linker.requestBinding("members/com.talnonor.archeo.jsapi.FolioApiService", ReadingApi.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
        // The view model is a constructor dependency, hence the get set, while the base class
        // binding goes to injectMembers.
        get.add(this.folioViewModel);

        injectMembers.add(this.supertype);
    }

    @Override
    public ReadingApi get() {
        ReadingApi object = new ReadingApi(this.folioViewModel.get());
        injectMembers(object);
        return object;
    }

    @Override
    public void injectMembers(ReadingApi object) {
        this.supertype.injectMembers(object);
    }

}
