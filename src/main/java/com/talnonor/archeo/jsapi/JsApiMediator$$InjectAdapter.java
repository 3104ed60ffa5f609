/*
 * Injects ThreadUtils into an existing JsApiMediator. With a null provide key the graph never
 * constructs mediators; it only fills this field when the mediator's constructor calls
 * inject(this).
 */
package com.talnonor.archeo.jsapi;

import com.talnonor.archeo.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    super(null, "members/com.talnonor.archeo.jsapi.JsApiMediator", false, JsApiMediator.class);
  }

  @Override public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.talnonor.archeo.utils.concurrent.ThreadUtils", JsApiMediator.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members dependency because the value is set on a field, not passed to a
    // constructor.
    injectMembersBindings.add(_threadUtils);
  }

  @Override public void injectMembers(JsApiMediator object) {
    object._threadUtils = _threadUtils.get();
  }
}
