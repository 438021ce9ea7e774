/*
 * Supplies the string key under which the delete-profile view model is entered in Hilt's
 * view-model key set, as the qualifier on the class shows. The factory keeps no state, so create()
 * always returns one shared instance from InstanceHolder.
 */
package com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels;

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
public final class DeleteProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeleteProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    // checkNotNullFromProvides fails if the module's provide() returns null, so both provide() and
    // get() never hand back null.
    return Preconditions.checkNotNullFromProvides(DeleteProfileViewModelImpl_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    /**
     * The JVM creates this instance once, when InstanceHolder is first used, so concurrent callers
     * of create() all receive the same object.
     */
    private static final DeleteProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory();

    public static DeleteProfileViewModelImpl_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
