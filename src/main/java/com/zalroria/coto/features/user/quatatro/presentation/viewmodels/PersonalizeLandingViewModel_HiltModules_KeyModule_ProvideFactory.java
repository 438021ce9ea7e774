/*
 * The view-model key is read from PersonalizeLandingViewModel_HiltModules.KeyModule by the static
 * provide(), which rejects null, and get() just delegates to it. The factory has no fields, so
 * create() hands every caller the one instance kept in InstanceHolder instead of building a new
 * one.
 */
package com.zalroria.coto.features.user.quatatro.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Provides the string key under which PersonalizeLandingViewModel joins Hilt's view-model key set.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PersonalizeLandingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  // Every call yields the same constant key string.
  @Override
  public String get() {
    return provide();
  }

  public static PersonalizeLandingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // A null from the module raises a NullPointerException here instead of storing a null key.
    return Preconditions.checkNotNullFromProvides(PersonalizeLandingViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * Built once, when InstanceHolder is first initialized; the JVM runs class initialization only
     * once even across threads, so no lock is needed.
     */
    private static final PersonalizeLandingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PersonalizeLandingViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PersonalizeLandingViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
