/*
 * Provides the Hilt view model map key for UsersListingViewModel, bound under the
 * HiltViewModelMap.KeySet qualifier. The class has no fields, so a single instance from
 * InstanceHolder serves every caller. get delegates to the static provide, which asks the
 * KeyModule for the key.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class UsersListingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UsersListingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // A null key from the KeyModule becomes a NullPointerException here instead of being added to
    // the key set.
    return Preconditions.checkNotNullFromProvides(UsersListingViewModel_HiltModules.KeyModule.provide());
  }

  // JVM class initialization creates INSTANCE once, on the first call to create or getInstance.
  public static final class InstanceHolder {
    private static final UsersListingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UsersListingViewModel_HiltModules_KeyModule_ProvideFactory();

    public static UsersListingViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
