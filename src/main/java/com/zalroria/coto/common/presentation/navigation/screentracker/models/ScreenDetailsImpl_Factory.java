/*
 * Creates ScreenDetailsImpl objects that need no dependencies. get and newInstance each call the
 * no-argument constructor, so every call gives a new object. create always returns the one
 * stateless factory kept in InstanceHolder, built when the holder is first initialized.
 */
package com.zalroria.coto.common.presentation.navigation.screentracker.models;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ScreenDetailsImpl_Factory implements Factory<ScreenDetailsImpl> {
  @Override
  public ScreenDetailsImpl get() {
    return newInstance();
  }

  public static ScreenDetailsImpl_Factory create() {
    return ScreenDetailsImpl_Factory.InstanceHolder.instance();
  }

  public static ScreenDetailsImpl newInstance() {
    return new ScreenDetailsImpl();
  }

  public static final class InstanceHolder {
    private static final ScreenDetailsImpl_Factory INSTANCE = new ScreenDetailsImpl_Factory();

    public static ScreenDetailsImpl_Factory instance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
