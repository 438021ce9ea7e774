/*
 * Yields the String map key for BenefitViewModelImpl, tagged with the HiltViewModelMap.KeySet
 * qualifier. get delegates to provide, which takes the value from
 * BenefitViewModelImpl_HiltModules.KeyModule.provide and passes it through
 * Preconditions.checkNotNullFromProvides, so a null key throws a NullPointerException rather than
 * being returned.
 */
package com.zalroria.coto.feature.appbenefits.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  /**
   * There is no state to keep, so every call returns the same instance from InstanceHolder. That
   * instance is created lazily when the holder class is first initialized.
   */
  public static BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory.InstanceHolder.instance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BenefitViewModelImpl_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static BenefitViewModelImpl_HiltModules_KeyModule_ProvideFactory instance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
