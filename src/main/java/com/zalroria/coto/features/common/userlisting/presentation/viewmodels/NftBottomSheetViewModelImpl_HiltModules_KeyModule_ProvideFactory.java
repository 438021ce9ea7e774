/*
 * Supplies the string under which NftBottomSheetViewModelImpl is registered in Hilt's view model
 * key set, as the KeySet qualifier marks. The factory keeps no state, so create always returns one
 * shared instance, and get just forwards to provide.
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
public final class NftBottomSheetViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NftBottomSheetViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the KeyModule returns null, so a
    // missing key fails when it is injected rather than entering the key set.
    return Preconditions.checkNotNullFromProvides(NftBottomSheetViewModelImpl_HiltModules.KeyModule.provide());
  }

  // Holding INSTANCE in a nested class means it is built once, when create first touches the
  // holder.
  public static final class InstanceHolder {
    private static final NftBottomSheetViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new NftBottomSheetViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static NftBottomSheetViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
