/*
 * Supplies the String key for NumberScreenViewModelImpl, marked with the HiltViewModelMap.KeySet
 * qualifier. get forwards to provide, which reads
 * NumberScreenViewModelImpl_HiltModules.KeyModule.provide and runs it through
 * Preconditions.checkNotNullFromProvides, so a null key becomes a NullPointerException.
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
public final class NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory.InstanceHolder.instance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NumberScreenViewModelImpl_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static NumberScreenViewModelImpl_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }

    /**
     * The private constructor stops InstanceHolder from being instantiated. The class exists only
     * so that INSTANCE is created on the holder's first initialization, lazily and thread-safely,
     * and shared by every create call.
     */
    private InstanceHolder() {}
  }
}
