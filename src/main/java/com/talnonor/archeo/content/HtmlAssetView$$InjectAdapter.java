/*
 * Supplies HtmlAssetView's injected fields through Dagger's binding API. attach looks up one
 * binding per dependency in the linker, getDependencies reports all of them as members-injection
 * dependencies, and injectMembers copies each binding's value into the view. It cannot create
 * views itself, only fill ones built elsewhere, and it injects the superclass's members after this
 * class's own three fields.
 */
package com.talnonor.archeo.content;

import com.talnonor.archeo.content.delegates.ContentLifecycleDelegateFactory;
import com.talnonor.archeo.utils.NetworkUtils;
import com.talnonor.archeo.utils.concurrent.ThreadUtils;
import com.talnonor.archeo.webview.DpsAbstractWebView;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HtmlAssetView$$InjectAdapter extends Binding<HtmlAssetView> implements MembersInjector<HtmlAssetView> {
  private Binding<ContentLifecycleDelegateFactory> _contentLifecycleDelegateFactory;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<DpsAbstractWebView> supertype;

  public HtmlAssetView$$InjectAdapter() {
    // A null provide key means no binding constructs HtmlAssetView; only the members key is
    // registered, and false marks it as not a singleton.
    super(null, "members/com.talnonor.archeo.content.HtmlAssetView", false, HtmlAssetView.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    _contentLifecycleDelegateFactory = (Binding<ContentLifecycleDelegateFactory>) linker.requestBinding("com.talnonor.archeo.content.delegates.ContentLifecycleDelegateFactory", HtmlAssetView.class);
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("com.talnonor.archeo.utils.NetworkUtils", HtmlAssetView.class);
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("com.talnonor.archeo.utils.concurrent.ThreadUtils", HtmlAssetView.class);
    // The members-only key targets DpsAbstractWebView, so a separate binding fills the
    // superclass's own injected fields.
    supertype = (Binding<DpsAbstractWebView>) linker.requestBinding("members/com.talnonor.archeo.webview.DpsAbstractWebView", HtmlAssetView.class, false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_contentLifecycleDelegateFactory);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(supertype);
  }

  @Override public void injectMembers(HtmlAssetView object) {
    object._contentLifecycleDelegateFactory = _contentLifecycleDelegateFactory.get();
    object._networkUtils = _networkUtils.get();
    object._threadUtils = _threadUtils.get();
    supertype.injectMembers(object);
  }
}
