/*
 * Supplies the string key that registers EditUserProfileViewModelImpl in the set qualified by
 * HiltViewModelMap.KeySet, reading it from KeyModule.provide.
 */
package com.zalroria.coto.features.userprofile.editprofile.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class EditUserProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditUserProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if KeyModule.provide returns null, so
    // a null key fails here instead of entering the key set.
    return Preconditions.checkNotNullFromProvides(EditUserProfileViewModelImpl_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is loaded, and INSTANCE created, only on the first create call. The factory
   * has no fields, so one shared instance serves every caller.
   */
  public static final class InstanceHolder {
    private static final EditUserProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditUserProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static EditUserProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
