/*
 * Fills the seven API fields of an existing ReadingApiMediator from the object graph, then passes
 * the object to the JsApiMediator base binding for the inherited fields. attach must run first,
 * resolving a binding for each field and one for the base class. getDependencies then reports all
 * eight as members-injection dependencies, and injectMembers reads each binding in turn.
 */
package com.talnonor.archeo.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members binding for ReadingApiMediator; also injects the members of the JsApiMediator base.
 */
public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
    private Binding<TransactionApi> _transactionApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<AnalyticsApi> _analyticsApi;
    private Binding<ReadingApi> _readingApi;
    private Binding<FolioDataApi> _folioDataApi;


    /**
     * Binding for the inherited JsApiMediator fields, requested under the members/ key of the base
     * class.
     */
    private Binding<JsApiMediator> supertype;

    public ReadingApiMediator$$InjectAdapter() {
        // With no provide key, the graph cannot create a ReadingApiMediator through this binding;
        // it only injects into one built elsewhere, and it is not a singleton.
        super(null, "members/com.talnonor.archeo.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
    /* fields */
        this._transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.talnonor.archeo.jsapi.TransactionApi", ReadingApiMediator.class);
        this._dialogApi = (Binding<DialogApi>) linker.requestBinding("com.talnonor.archeo.jsapi.DialogApi", ReadingApiMediator.class);
        this._deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.talnonor.archeo.jsapi.DeviceApi", ReadingApiMediator.class);
        this._configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.talnonor.archeo.jsapi.ConfigurationApi", ReadingApiMediator.class);
        this._analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.talnonor.archeo.jsapi.AnalyticsApi", ReadingApiMediator.class);
        // ReadingApi's own binding is marked singleton, so every mediator injected here receives
        // the same reading service instance.
        this._readingApi = (Binding<ReadingApi>) linker.requestBinding("com.talnonor.archeo.jsapi.ReadingApi", ReadingApiMediator.class);
        this._folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("com.talnonor.archeo.jsapi.FolioDataApi", ReadingApiMediator.class);

    /* supertypes */
        this.supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.talnonor.archeo.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
        // The get set is left empty because this binding never calls a constructor.
        injectMembers.add(_transactionApi);
        injectMembers.add(_dialogApi);
        injectMembers.add(_deviceApi);
        injectMembers.add(_configurationApi);
        injectMembers.add(_analyticsApi);
        injectMembers.add(_readingApi);
        injectMembers.add(_folioDataApi);


        injectMembers.add(this.supertype);
    }

    @Override
    public void injectMembers(ReadingApiMediator object) {
        // Fields of this class are written before the base class members injector runs on the same
        // object.
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        object._readingApi = _readingApi.get();
        object._folioDataApi = _folioDataApi.get();
        this.supertype.injectMembers(object);
    }
}
