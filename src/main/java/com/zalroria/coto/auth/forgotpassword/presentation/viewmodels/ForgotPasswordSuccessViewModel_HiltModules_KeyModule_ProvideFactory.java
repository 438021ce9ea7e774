/*
 * Supplies the string key under which this view model is registered in the KeySet-qualified map,
 * taken from ForgotPasswordSuccessViewModel_HiltModules.KeyModule.provide. The factory keeps no
 * state, so one shared instance serves all callers, and get simply delegates to provide.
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
public final class ForgotPasswordSuccessViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {

    /**
     * The holder class makes INSTANCE built on first use through JVM class initialization, which
     * is thread-safe without locking.
     */
    public static final class InstanceHolder {
        private static final ForgotPasswordSuccessViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ForgotPasswordSuccessViewModel_HiltModules_KeyModule_ProvideFactory();

        public static ForgotPasswordSuccessViewModel_HiltModules_KeyModule_ProvideFactory instance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    public static ForgotPasswordSuccessViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * checkNotNullFromProvides throws NullPointerException if the module returns null, so get
     * never yields null.
     */
    public static String provide() {
        return Preconditions.checkNotNullFromProvides(ForgotPasswordSuccessViewModel_HiltModules.KeyModule.provide());
    }

    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }
}
