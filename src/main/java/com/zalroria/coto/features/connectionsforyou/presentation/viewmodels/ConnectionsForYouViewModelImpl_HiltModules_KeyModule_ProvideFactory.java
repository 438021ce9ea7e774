/*
 * Supplies the String that Dagger binds under Hilt's HiltViewModelMap.KeySet qualifier for
 * ConnectionsForYouViewModelImpl; the value comes from its KeyModule. The factory holds no state,
 * so create hands out one shared instance and get delegates to provide.
 */
package com.zalroria.coto.features.connectionsforyou.presentation.viewmodels;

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
public final class ConnectionsForYouViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ConnectionsForYouViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if KeyModule.provide() returns null,
    // so callers never receive a null key.
    return Preconditions.checkNotNullFromProvides(ConnectionsForYouViewModelImpl_HiltModules.KeyModule.provide());
  }

  // INSTANCE is created when the JVM first initializes this holder, which it does once, so there
  // is no locking.
  public static final class InstanceHolder {
    private static final ConnectionsForYouViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConnectionsForYouViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static ConnectionsForYouViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
