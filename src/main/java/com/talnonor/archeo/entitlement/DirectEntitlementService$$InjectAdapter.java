/*
 * Lets the injector build a DirectEntitlementService by constructor injection. attach looks up one
 * binding per constructor argument, and getDependencies reports all five as construction
 * dependencies for graph checks. get asks each binding for an instance and passes them to the
 * constructor. attach must run before get, since the binding fields are null until then.
 */
package com.talnonor.archeo.entitlement;

import com.talnonor.archeo.configuration.SettingsService;
import com.talnonor.archeo.signal.SignalFactory;
import com.talnonor.archeo.utils.DeviceUtils;
import com.talnonor.archeo.utils.HttpUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.talnonor.archeo.entitlement.DirectEntitlementService}.
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService> {
  private Binding<SignalFactory> signalFactory;
  private Binding<HttpUtils> httpUtils;
  private Binding<SettingsService> settingsService;
  private Binding<DeviceUtils> deviceUtils;
  private Binding<DirectEntitlementParser> xmlParser;

  public DirectEntitlementService$$InjectAdapter() {
    // The true argument marks the binding as a singleton, matching the class annotation.
    super("com.talnonor.archeo.entitlement.DirectEntitlementService", "members/com.talnonor.archeo.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependencies.  This method is only called
   * by the injector and should not be invoked by user code.
   */
  @Override public void attach(Linker linker) {
    // Each key is the fully qualified name of the dependency type, and passing
    // DirectEntitlementService as the requester lets the linker report which class needed a
    // missing binding.
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("com.talnonor.archeo.signal.SignalFactory", DirectEntitlementService.class);
    httpUtils = (Binding<HttpUtils>) linker.requestBinding("com.talnonor.archeo.utils.HttpUtils", DirectEntitlementService.class);
    settingsService = (Binding<SettingsService>) linker.requestBinding("com.talnonor.archeo.configuration.SettingsService", DirectEntitlementService.class);
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("com.talnonor.archeo.utils.DeviceUtils", DirectEntitlementService.class);
    xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("com.talnonor.archeo.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.  This method is only called by the injector and
   * should not be invoked by user code.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(signalFactory);
    getBindings.add(httpUtils);
    getBindings.add(settingsService);
    getBindings.add(deviceUtils);
    getBindings.add(xmlParser);
  }

  @Override public DirectEntitlementService get() {
    // Argument order must match the constructor's parameter order: signal factory, HTTP utilities,
    // settings, device utilities, then parser.
    return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
  }

}
