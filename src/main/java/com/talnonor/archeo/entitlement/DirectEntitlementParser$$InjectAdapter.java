/*
 * Lets the injector create and fill a DirectEntitlementParser. attach looks up the members binding
 * of BaseXmlParser, and getDependencies reports it for graph checks. get builds a parser with its
 * no-argument constructor, then hands it to that binding to fill inherited injected fields. attach
 * must run before get or injectMembers, since the supertype field stays null until then.
 */
package com.talnonor.archeo.entitlement;

import com.talnonor.archeo.utils.BaseXmlParser;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code com.talnonor.archeo.entitlement.DirectEntitlementParser}.
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements Provider<DirectEntitlementParser>, MembersInjector<DirectEntitlementParser> {
  private Binding<BaseXmlParser> supertype;

  public DirectEntitlementParser$$InjectAdapter() {
    // Registers under both the provide key and the members key, and the true argument marks the
    // binding as a singleton to match the class annotation.
    super("com.talnonor.archeo.entitlement.DirectEntitlementParser", "members/com.talnonor.archeo.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
  }

  /**
   * Used internally to link bindings/providers together at runtime
   * according to their dependencies.  This method is only called
   * by the injector and should not be invoked by user code.
   */
  @Override public void attach(Linker linker) {
    supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/com.talnonor.archeo.utils.BaseXmlParser", DirectEntitlementParser.class, false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.  This method is only called by the injector and
   * should not be invoked by user code.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed only as a members dependency because the parser's constructor takes no arguments.
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@literal @}{@code Inject} annotated fields in the given instance,
   * satisfying its' dependencies.
   */
  @Override public void injectMembers(DirectEntitlementParser object) {
    supertype.injectMembers(object);
  }

  @Override public DirectEntitlementParser get() {
    DirectEntitlementParser result = new DirectEntitlementParser();
    injectMembers(result);
    return result;
  }
}
