/*
 * Supplies the String key for WelcomeAuthViewModel, qualified by the HiltViewModelMap.KeySet
 * metadata. It reads KeyModule.provide and passes the result through
 * Preconditions.checkNotNullFromProvides, which throws instead of returning null. The factory
 * holds no state, so create always returns the single instance kept in InstanceHolder.
 */
package com.zalroria.coto.auth.welcome.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory.InstanceHolder.instance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WelcomeAuthViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This uses the holder-class idiom: INSTANCE is built when the JVM first initializes this class,
   * on the first instance call, and class initialization makes that thread-safe without locking.
   */
  public static final class InstanceHolder {
    private static final WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory();

    public static WelcomeAuthViewModel_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
