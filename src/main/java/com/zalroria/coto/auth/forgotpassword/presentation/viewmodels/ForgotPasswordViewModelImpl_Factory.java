/*
 * Builds ForgotPasswordViewModelImpl instances for dependency injection from five providers:
 * dispatcher, navigation router, session provider, input validator and saved state handle. The
 * constructor, create, newInstance and get all use that same argument order, which differs from
 * the order the fields are declared in. get draws a fresh value from every provider on each call
 * and hands them to newInstance, so the factory holds no view model itself. create and newInstance
 * let callers build the factory or the view model without going through get.
 */
package com.zalroria.coto.auth.forgotpassword.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.navigation.NavigationRouter;

import app.auth2.SessionProvider2;

import javax.inject.Provider;

import app.login.InputValidator;

import app.core.dispatcher.CoroutineDispatcherProvider2;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ForgotPasswordViewModelImpl_Factory implements Factory<ForgotPasswordViewModelImpl> {
    /**
     * Holds the SessionProvider2 provider, the third constructor argument and the third value
     * passed to newInstance.
     */
    private final Provider<SessionProvider2> forgotPasswordUseCaseProvider;
    private final Provider<InputValidator> inputValidatorProvider;
    private final Provider<NavigationRouter> navigatorProvider;
    private final Provider<SavedStateHandle> savedStateHandleProvider;
    private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

    /**
     * Each provider type differs, so swapping two positions fails to compile. A change in the view
     * model's constructor order must still be mirrored here, in create, in newInstance and in get.
     */
    public ForgotPasswordViewModelImpl_Factory(Provider<CoroutineDispatcherProvider2> provider, Provider<NavigationRouter> provider2, Provider<SessionProvider2> provider3, Provider<InputValidator> provider4, Provider<SavedStateHandle> provider5) {
        this.dispatcherProvider = provider;
        this.navigatorProvider = provider2;
        this.forgotPasswordUseCaseProvider = provider3;
        this.inputValidatorProvider = provider4;
        this.savedStateHandleProvider = provider5;
    }

    public static ForgotPasswordViewModelImpl_Factory create(Provider<CoroutineDispatcherProvider2> provider, Provider<NavigationRouter> provider2, Provider<SessionProvider2> provider3, Provider<InputValidator> provider4, Provider<SavedStateHandle> provider5) {
        return new ForgotPasswordViewModelImpl_Factory(provider, provider2, provider3, provider4, provider5);
    }

    public static ForgotPasswordViewModelImpl newInstance(CoroutineDispatcherProvider2 coroutineDispatcherProvider2, NavigationRouter navigationRouter, SessionProvider2 sessionProvider2, InputValidator inputValidator, SavedStateHandle savedStateHandle) {
        return new ForgotPasswordViewModelImpl(coroutineDispatcherProvider2, navigationRouter, sessionProvider2, inputValidator, savedStateHandle);
    }

    @Override // javax.inject.Provider
    public ForgotPasswordViewModelImpl get() {
        // Providers are queried left to right, dispatcher first and saved state handle last; if
        // any provider throws, the view model is never constructed.
        return newInstance(this.dispatcherProvider.get(), this.navigatorProvider.get(), this.forgotPasswordUseCaseProvider.get(), this.inputValidatorProvider.get(), this.savedStateHandleProvider.get());
    }
}
