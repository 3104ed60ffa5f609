/*
 * Dagger binding that supplies HttpUrlConnectionFactory; the factory has no dependencies, so
 * nothing is attached or linked and get simply calls the no-argument constructor.
 */
package com.talnonor.archeo.net;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class HttpUrlConnectionFactory$$InjectAdapter extends Binding<HttpUrlConnectionFactory> implements Provider<HttpUrlConnectionFactory> {

  public HttpUrlConnectionFactory$$InjectAdapter() {
    super("com.talnonor.archeo.net.HttpUrlConnectionFactory", "members/com.talnonor.archeo.net.HttpUrlConnectionFactory", true, HttpUrlConnectionFactory.class);
  }

  @Override public HttpUrlConnectionFactory get() {
    return new HttpUrlConnectionFactory();
  }
}
