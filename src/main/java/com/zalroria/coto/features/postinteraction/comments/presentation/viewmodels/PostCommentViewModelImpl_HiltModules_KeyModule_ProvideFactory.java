/*
 * Supplies, through the Factory<String> interface, the String returned by
 * PostCommentViewModelImpl_HiltModules.KeyModule.provide, bound under Hilt's
 * HiltViewModelMap.KeySet qualifier. get delegates to the static provide, which rejects a null
 * result. create always hands out the one stateless shared instance.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class PostCommentViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PostCommentViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if the key module returns null, so
    // callers never receive a null String.
    return Preconditions.checkNotNullFromProvides(PostCommentViewModelImpl_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final PostCommentViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new PostCommentViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static PostCommentViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
