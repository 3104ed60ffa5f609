/*
 * Lets the Dagger object graph build and inject SignOut operations. The linker first calls attach,
 * which resolves one binding per injected field of SignOut plus a members-only binding for the
 * Operation superclass, and getDependencies then reports them so the graph can validate and link
 * them. After linking, get creates a SignOut through its no-argument constructor, and
 * injectMembers copies each resolved dependency into the operation's package-visible fields before
 * passing the inherited fields to the Operation binding.
 */
package com.talnonor.archeo.library.operation;

import com.talnonor.archeo.auth.AuthenticationProvider;
import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.entitlement.EntitlementService;
import com.talnonor.archeo.library.model.LibraryModel;
import com.talnonor.archeo.persistence.PersistenceManager;
import com.talnonor.archeo.utils.NetworkUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Generated according to {@link SignOut}.
 *
 */
//----------------------------------------------------------------------------------------------------------------------
public final class SignOut$$InjectAdapter extends Binding<SignOut> implements Provider<SignOut>, MembersInjector<SignOut> {

  /**
   * Each field below holds the resolved binding for the SignOut field of the same name; they stay
   * null until attach runs, so get and injectMembers must only be called after linking.
   */
  private Binding<AuthenticationProvider> _authenticationProvider;
  private Binding<EntitlementService> _entitlementService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<PersistenceManager> _persistenceManager;
  private Binding<SettingsService> _settingsService;

  private Binding<Operation> supertype;

  public SignOut$$InjectAdapter() {
    // The first key is used when a SignOut is requested directly, the second when only its fields
    // are injected into an existing instance; false marks the binding as not a singleton, so each
    // get builds a new operation.
    super("com.talnonor.archeo.library.operation.SignOut", "members/com.talnonor.archeo.library.operation.SignOut", false, SignOut.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    _authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("com.talnonor.archeo.auth.AuthenticationProvider", SignOut.class);
    _entitlementService = (Binding<EntitlementService>) linker.requestBinding("com.talnonor.archeo.entitlement.EntitlementService", SignOut.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("com.talnonor.archeo.library.model.LibraryModel", SignOut.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.talnonor.archeo.utils.NetworkUtils", SignOut.class);
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("com.talnonor.archeo.persistence.PersistenceManager", SignOut.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("com.talnonor.archeo.configuration.SettingsService", SignOut.class);
    supertype = (Binding<Operation>) linker.requestBinding("members/com.talnonor.archeo.library.operation.Operation", SignOut.class, false, true);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go to the members set and none to the get set, because construction takes
    // no arguments and every dependency arrives through field injection.
    injectMembersBindings.add(_authenticationProvider);
    injectMembersBindings.add(_entitlementService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_persistenceManager);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(supertype);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public SignOut get() {
    SignOut result = new SignOut();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void injectMembers(SignOut object) {
    object._authenticationProvider = _authenticationProvider.get();
    object._entitlementService = _entitlementService.get();
    object._libraryModel = _libraryModel.get();
    object._networkUtils = _networkUtils.get();
    object._persistenceManager = _persistenceManager.get();
    object._settingsService = _settingsService.get();
    // The inherited fields are filled after SignOut's own.
    supertype.injectMembers(object);
  }

}
//----------------------------------------------------------------------------------------------------------------------
