/*
 * Returns the String key under which CountryCodeViewModelImpl is registered, qualified by
 * HiltViewModelMap.KeySet. provide reads CountryCodeViewModelImpl_HiltModules.KeyModule.provide
 * and checks it with Preconditions.checkNotNullFromProvides, which throws a NullPointerException
 * on a null key instead of returning it.
 */
package com.zalroria.coto.feature.countriesdata.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * The factory is stateless, so create hands out one shared instance from InstanceHolder. That
   * instance is built once, when the holder class is first initialized, which the JVM makes
   * thread-safe.
   */
  public static CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory.InstanceHolder.instance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CountryCodeViewModelImpl_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static CountryCodeViewModelImpl_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
