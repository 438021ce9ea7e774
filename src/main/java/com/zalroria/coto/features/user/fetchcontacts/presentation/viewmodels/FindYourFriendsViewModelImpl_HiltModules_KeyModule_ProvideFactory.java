/*
 * Hands Hilt the view-model key string through a single stateless factory: create() returns one
 * shared instance, and both get() and provide() end in the module's key after a null check.
 */
package com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Supplies the string key that registers FindYourFriendsViewModelImpl in Hilt's view-model key
 * set.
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
public final class FindYourFriendsViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    // Delegates to the static path, so instance and static callers get the same checked key.
    return provide();
  }

  // No state is held, so every caller shares the same factory object.
  public static FindYourFriendsViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // Throws a NullPointerException if the module returns null, so a null key never enters the
    // set.
    return Preconditions.checkNotNullFromProvides(FindYourFriendsViewModelImpl_HiltModules.KeyModule.provide());
  }

  // The JVM initializes this holder on first use, so INSTANCE is built once, lazily, at the first
  // getInstance call.
  public static final class InstanceHolder {
    private static final FindYourFriendsViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new FindYourFriendsViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static FindYourFriendsViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
