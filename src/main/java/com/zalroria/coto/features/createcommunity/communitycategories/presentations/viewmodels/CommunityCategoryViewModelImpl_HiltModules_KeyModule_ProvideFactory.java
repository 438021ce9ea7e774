/*
 * Provides the String key that Hilt's HiltViewModelMap.KeySet holds for
 * CommunityCategoryViewModelImpl, read from its KeyModule. Because the factory is stateless,
 * create always returns one shared instance, and get simply calls provide.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels;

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
    "cast"
})
public final class CommunityCategoryViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CommunityCategoryViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // If KeyModule.provide() returns null, checkNotNullFromProvides throws a NullPointerException,
    // so get never produces a null key.
    return Preconditions.checkNotNullFromProvides(CommunityCategoryViewModelImpl_HiltModules.KeyModule.provide());
  }

  // The JVM initializes this holder once, on first use, so INSTANCE is built exactly once without
  // explicit locking; the private constructor stops the holder from being instantiated.
  public static final class InstanceHolder {
    private static final CommunityCategoryViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunityCategoryViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static CommunityCategoryViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
