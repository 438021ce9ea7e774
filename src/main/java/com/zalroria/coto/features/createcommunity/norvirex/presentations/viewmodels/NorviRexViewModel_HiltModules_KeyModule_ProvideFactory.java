package com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Supplies the key that Hilt stores in its view model key set for NorviRexViewModel.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class NorviRexViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NorviRexViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Throws if the module returns null, because a provided key is never allowed to be null.
    return Preconditions.checkNotNullFromProvides(NorviRexViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The factory is stateless, so one instance is shared and created lazily on the first
   * getInstance.
   */
  public static final class InstanceHolder {
    private static final NorviRexViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NorviRexViewModel_HiltModules_KeyModule_ProvideFactory();

    public static NorviRexViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
