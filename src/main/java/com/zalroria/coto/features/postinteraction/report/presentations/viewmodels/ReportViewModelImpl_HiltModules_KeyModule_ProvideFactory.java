/*
 * Supplies, as a Factory<String>, the String from
 * ReportViewModelImpl_HiltModules.KeyModule.provide, bound under Hilt's HiltViewModelMap.KeySet
 * qualifier. get and the static provide return the same value, and a null value from the key
 * module is rejected with a NullPointerException.
 */
package com.zalroria.coto.features.postinteraction.report.presentations.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ReportViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ReportViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ReportViewModelImpl_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder once, on first use, so create always returns the same
   * stateless instance.
   */
  public static final class InstanceHolder {
    private static final ReportViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static ReportViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
