/*
 * Provides the HiltViewModelMap.KeySet string key for UserConnectionTabViewModel by calling
 * UserConnectionTabViewModel_HiltModules.KeyModule.provide.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class UserConnectionTabViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserConnectionTabViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Wrapping the call in checkNotNullFromProvides turns a null key into an immediate
    // NullPointerException rather than a null entry in the key set.
    return Preconditions.checkNotNullFromProvides(UserConnectionTabViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is created when create first loads the holder class. The factory has no per-instance
   * state, so all callers reuse one instance, and the private constructor keeps the holder from
   * being instantiated.
   */
  public static final class InstanceHolder {
    private static final UserConnectionTabViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserConnectionTabViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UserConnectionTabViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
