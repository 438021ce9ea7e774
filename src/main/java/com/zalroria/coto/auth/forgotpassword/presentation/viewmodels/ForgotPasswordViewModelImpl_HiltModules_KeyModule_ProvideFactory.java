/*
 * Supplies the string key under which ForgotPasswordViewModelImpl is registered in the
 * KeySet-qualified map, taken from ForgotPasswordViewModelImpl_HiltModules.KeyModule.provide. The
 * factory keeps no state, so one shared instance from the holder serves every caller, and get just
 * delegates to provide.
 */
package com.zalroria.coto.auth.forgotpassword.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@ScopeMetadata
public final class ForgotPasswordViewModelImpl_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    /**
     * The holder class delays building INSTANCE until first use, and JVM class initialization
     * makes that thread-safe without locks.
     */
    public static final class InstanceHolder {
        private static final ForgotPasswordViewModelImpl_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPasswordViewModelImpl_HiltModules_KeyModule_ProvideFactory();

        public static ForgotPasswordViewModelImpl_HiltModules_KeyModule_ProvideFactory instance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    public static ForgotPasswordViewModelImpl_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null, so get
     * never yields null.
     */
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(ForgotPasswordViewModelImpl_HiltModules.KeyModule.provide());
    }

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }
}
