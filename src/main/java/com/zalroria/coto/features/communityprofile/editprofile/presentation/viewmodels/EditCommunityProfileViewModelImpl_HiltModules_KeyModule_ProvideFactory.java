/*
 * Supplies the fully qualified name of EditCommunityProfileViewModelImpl as one entry of the key
 * set that Hilt uses for view models. The factory has no state, so create returns a single shared
 * instance from InstanceHolder, and get and provide both return the string from KeyModule.provide.
 */
package com.zalroria.coto.features.communityprofile.editprofile.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class EditCommunityProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditCommunityProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null; a string literal never is
    // null.
    return Preconditions.checkNotNullFromProvides(EditCommunityProfileViewModelImpl_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final EditCommunityProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditCommunityProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static EditCommunityProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {
    }
  }
}
