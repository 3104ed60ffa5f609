/*
 * Supplies the field values of an existing LibraryApiMediator from the object graph, then hands
 * the same object to the JsApiMediator base binding for its inherited fields. attach resolves one
 * binding per injected field plus the base members binding. getDependencies reports all eight as
 * members-injection dependencies so the graph can link them, and injectMembers reads each binding
 * and writes the matching field. attach has to run before the other two methods, because until
 * then every binding field is null.
 */
package com.talnonor.archeo.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members binding for LibraryApiMediator; also injects the members of the JsApiMediator base.
 */
public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
    private Binding<AuthenticationApi> _authenticationApi;
    private Binding<LibraryApi> _libraryApi;
    private Binding<TransactionApi> _transactionApi;
    private Binding<DialogApi> _dialogApi;
    private Binding<DeviceApi> _deviceApi;
    private Binding<ConfigurationApi> _configurationApi;
    private Binding<AnalyticsApi> _analyticsApi;

    /**
     * Binding for the inherited JsApiMediator fields; it injects into the same mediator object
     * rather than producing a separate one.
     */
    private Binding<JsApiMediator> supertype;

    public LibraryApiMediator$$InjectAdapter() {
        // A null provide key means this binding can only inject members into a mediator built
        // elsewhere, never construct one; false marks it as not a singleton.
        super(null, "members/com.talnonor.archeo.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
    /* fields */
        this._authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("com.talnonor.archeo.jsapi.AuthenticationApi", LibraryApiMediator.class);
        this._libraryApi = (Binding<LibraryApi>) linker.requestBinding("com.talnonor.archeo.jsapi.LibraryApi", LibraryApiMediator.class);
        this._transactionApi = (Binding<TransactionApi>) linker.requestBinding("com.talnonor.archeo.jsapi.TransactionApi", LibraryApiMediator.class);
        this._dialogApi = (Binding<DialogApi>) linker.requestBinding("com.talnonor.archeo.jsapi.DialogApi", LibraryApiMediator.class);
        this._deviceApi = (Binding<DeviceApi>) linker.requestBinding("com.talnonor.archeo.jsapi.DeviceApi", LibraryApiMediator.class);
        this._configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("com.talnonor.archeo.jsapi.ConfigurationApi", LibraryApiMediator.class);
        this._analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("com.talnonor.archeo.jsapi.AnalyticsApi", LibraryApiMediator.class);

    /* supertypes */
        this.supertype = (Binding<JsApiMediator>) linker.requestBinding("members/com.talnonor.archeo.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
        // Every dependency goes into injectMembers and none into get, since no constructor is
        // invoked through this binding.
        injectMembers.add(_authenticationApi);
        injectMembers.add(_libraryApi);
        injectMembers.add(_transactionApi);
        injectMembers.add(_dialogApi);
        injectMembers.add(_deviceApi);
        injectMembers.add(_configurationApi);
        injectMembers.add(_analyticsApi);


        injectMembers.add(this.supertype);
    }

    @Override
    public void injectMembers(LibraryApiMediator object) {
        // Fields of this class are written first and the base class fields last; each get()
        // returns what the bound API binding supplies, one shared instance when that binding is a
        // singleton.
        object._authenticationApi = _authenticationApi.get();
        object._libraryApi = _libraryApi.get();
        object._transactionApi = _transactionApi.get();
        object._dialogApi = _dialogApi.get();
        object._deviceApi = _deviceApi.get();
        object._configurationApi = _configurationApi.get();
        object._analyticsApi = _analyticsApi.get();
        this.supertype.injectMembers(object);
    }
}
