/*
 * Supplies the fully qualified name of CommunityConnectionsViewModel as a String, qualified for
 * Hilt's view-model key set. get() and the static provide() both read it from KeyModule. A single
 * stateless factory instance is shared through a holder class.
 */
package com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class CommunityConnectionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CommunityConnectionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * Dagger's precondition rejects a null from the module method, so consumers of the key set never
   * receive null.
   */
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CommunityConnectionsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The factory has no state, so one instance is enough. The holder class creates it only when
   * create() is first called.
   */
  public static final class InstanceHolder {
    private static final CommunityConnectionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommunityConnectionsViewModel_HiltModules_KeyModule_ProvideFactory();

    public static CommunityConnectionsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
