/*
 * Builds ForgotPasswordSuccessViewModel instances for dependency injection from two providers: a
 * coroutine dispatcher source and a navigation router. get pulls a fresh value from each provider
 * and passes both to newInstance. create and newInstance let callers build the factory or the view
 * model directly.
 */
package com.zalroria.coto.auth.forgotpassword.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.navigation.NavigationRouter;

import javax.inject.Provider;

import app.core.dispatcher.CoroutineDispatcherProvider2;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ForgotPasswordSuccessViewModel_Factory implements Factory<ForgotPasswordSuccessViewModel> {
    private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;
    private final Provider<NavigationRouter> navigatorProvider;

    public ForgotPasswordSuccessViewModel_Factory(Provider<CoroutineDispatcherProvider2> provider, Provider<NavigationRouter> provider2) {
        this.dispatcherProvider = provider;
        this.navigatorProvider = provider2;
    }

    public static ForgotPasswordSuccessViewModel_Factory create(Provider<CoroutineDispatcherProvider2> provider, Provider<NavigationRouter> provider2) {
        return new ForgotPasswordSuccessViewModel_Factory(provider, provider2);
    }

    /**
     * Arguments go to the constructor in this order, dispatcher first and router second; a change
     * in the view model's constructor must be mirrored here and in get.
     */
    public static ForgotPasswordSuccessViewModel newInstance(CoroutineDispatcherProvider2 coroutineDispatcherProvider2, NavigationRouter navigationRouter) {
        return new ForgotPasswordSuccessViewModel(coroutineDispatcherProvider2, navigationRouter);
    }

    @Override // javax.inject.Provider
    public ForgotPasswordSuccessViewModel get() {
        return newInstance(this.dispatcherProvider.get(), this.navigatorProvider.get());
    }
}
