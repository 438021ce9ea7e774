package com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;

/**
 * Hilt's per-view-model modules for CommunityConnectionsViewModel: KeyModule names it in the key set of view models that
 * the graph creates; BindsModule is where the view model is bound, which ViewModelCImpl does here.
 */
public final class CommunityConnectionsViewModel_HiltModules {
  private CommunityConnectionsViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels.CommunityConnectionsViewModel";
    }
  }
}
