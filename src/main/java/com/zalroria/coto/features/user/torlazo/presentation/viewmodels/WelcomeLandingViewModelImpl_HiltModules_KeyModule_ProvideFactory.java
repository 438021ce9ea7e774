/*
 * Supplies the string key that registers WelcomeLandingViewModelImpl in Hilt's view-model key set,
 * qualified by HiltViewModelMap.KeySet. The factory has no state, so one shared instance serves
 * every request, and get simply returns provide.
 */
package com.zalroria.coto.features.user.torlazo.presentation.viewmodels;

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
    "KotlinInternalInJava"
})
public final class WelcomeLandingViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WelcomeLandingViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the single instance held by InstanceHolder, which Java creates only when the holder
    // class is first used.
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // The key comes from KeyModule.provide; checkNotNullFromProvides throws if that method returns
    // null.
    return Preconditions.checkNotNullFromProvides(WelcomeLandingViewModelImpl_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final WelcomeLandingViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new WelcomeLandingViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static WelcomeLandingViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
