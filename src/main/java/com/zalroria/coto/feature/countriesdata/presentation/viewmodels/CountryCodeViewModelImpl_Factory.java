/*
 * Builds CountryCodeViewModelImpl objects from two providers, a CoroutineDispatcherProvider2 and
 * an IoDispatchedUseCase. get reads each provider once, dispatcher first, and passes both values
 * to newInstance, which calls the constructor, so every get returns a new view model. create and
 * the constructor just store the providers and leave all lookups to get.
 */
package com.zalroria.coto.feature.countriesdata.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.auth2.IoDispatchedUseCase;

import javax.inject.Provider;

import app.core.dispatcher.CoroutineDispatcherProvider2;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class CountryCodeViewModelImpl_Factory implements Factory<CountryCodeViewModelImpl> {
  /**
   * Both provider fields are final and not null-checked, so a missing provider shows up as a
   * NullPointerException only when get runs.
   */
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<IoDispatchedUseCase> countriesListUseCaseProvider;

  public CountryCodeViewModelImpl_Factory(Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<IoDispatchedUseCase> countriesListUseCaseProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.countriesListUseCaseProvider = countriesListUseCaseProvider;
  }

  @Override
  public CountryCodeViewModelImpl get() {
    return newInstance(dispatcherProvider.get(), countriesListUseCaseProvider.get());
  }

  public static CountryCodeViewModelImpl_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<IoDispatchedUseCase> countriesListUseCaseProvider) {
    return new CountryCodeViewModelImpl_Factory(dispatcherProvider, countriesListUseCaseProvider);
  }

  public static CountryCodeViewModelImpl newInstance(CoroutineDispatcherProvider2 dispatcher,
      IoDispatchedUseCase countriesListUseCase) {
    return new CountryCodeViewModelImpl(dispatcher, countriesListUseCase);
  }
}
