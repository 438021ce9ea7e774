/*
 * Supplies the string key under which UserCommunityTabViewModel appears in the
 * HiltViewModelMap.KeySet set, delegating to
 * UserCommunityTabViewModel_HiltModules.KeyModule.provide.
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
public final class UserCommunityTabViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserCommunityTabViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // A null from KeyModule.provide makes checkNotNullFromProvides throw NullPointerException, so
    // the key set never receives null.
    return Preconditions.checkNotNullFromProvides(UserCommunityTabViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Initialization-on-demand holder: INSTANCE is built when create first touches this class.
   * Because the factory is stateless, every caller shares that one instance.
   */
  public static final class InstanceHolder {
    private static final UserCommunityTabViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserCommunityTabViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UserCommunityTabViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
