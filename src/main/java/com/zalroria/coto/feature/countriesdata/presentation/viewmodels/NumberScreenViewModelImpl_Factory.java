/*
 * Builds NumberScreenViewModelImpl objects from a CoroutineDispatcherProvider2 provider and a
 * GetDefaultCountryUseCase provider. Each get call fetches one value from each, dispatcher first,
 * and passes them to newInstance, which runs the constructor, so each call yields a separate view
 * model. create and the constructor store the providers without reading them.
 */
package com.zalroria.coto.feature.countriesdata.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.auth2.GetDefaultCountryUseCase;

import javax.inject.Provider;

import app.core.dispatcher.CoroutineDispatcherProvider2;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class NumberScreenViewModelImpl_Factory implements Factory<NumberScreenViewModelImpl> {
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<GetDefaultCountryUseCase> defaultCountryUseCaseProvider;

  public NumberScreenViewModelImpl_Factory(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<GetDefaultCountryUseCase> defaultCountryUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.defaultCountryUseCaseProvider = defaultCountryUseCaseProvider;
  }

  /**
   * Nothing is cached here: two get calls make two view models, and each call asks both providers
   * again. Any sharing of the dispatcher or use case comes from the providers themselves.
   */
  @Override
  public NumberScreenViewModelImpl get() {
    return newInstance(dispatcherProvider.get(), defaultCountryUseCaseProvider.get());
  }

  public static NumberScreenViewModelImpl_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<GetDefaultCountryUseCase> defaultCountryUseCaseProvider) {
    return new NumberScreenViewModelImpl_Factory(dispatcherProvider, defaultCountryUseCaseProvider);
  }

  public static NumberScreenViewModelImpl newInstance(CoroutineDispatcherProvider2 dispatcher,
      GetDefaultCountryUseCase defaultCountryUseCase) {
    return new NumberScreenViewModelImpl(dispatcher, defaultCountryUseCase);
  }
}
