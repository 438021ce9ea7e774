/*
 * Builds NftBottomSheetViewModelImpl for Dagger from three dependencies: a navigation router, a
 * landing-page use case and a dispatcher provider. create stores one Provider per dependency
 * without resolving any of them. get then asks each provider for a value and passes the three
 * values to newInstance, which is the only place that calls the view model constructor.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.navigation.NavigationRouter;

import javax.inject.Provider;

import loyalty.terms.GetNftLandingPageUseCase;

import app.core.dispatcher.CoroutineDispatcherProvider2;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class NftBottomSheetViewModelImpl_Factory implements Factory<NftBottomSheetViewModelImpl> {
  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<GetNftLandingPageUseCase> getNftLandingPageUseCaseProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  public NftBottomSheetViewModelImpl_Factory(Provider<NavigationRouter> navigatorProvider,
      Provider<GetNftLandingPageUseCase> getNftLandingPageUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider) {
    this.navigatorProvider = navigatorProvider;
    this.getNftLandingPageUseCaseProvider = getNftLandingPageUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public NftBottomSheetViewModelImpl get() {
    // Every call resolves the providers again and constructs a new view model. Nothing is cached
    // here, so any sharing comes from how each provider's binding is scoped.
    return newInstance(navigatorProvider.get(), getNftLandingPageUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static NftBottomSheetViewModelImpl_Factory create(
      Provider<NavigationRouter> navigatorProvider,
      Provider<GetNftLandingPageUseCase> getNftLandingPageUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider) {
    return new NftBottomSheetViewModelImpl_Factory(navigatorProvider, getNftLandingPageUseCaseProvider, dispatcherProvider);
  }

  // Lets a caller that already holds resolved dependencies build the view model directly. It adds
  // no checks of its own and passes the arguments straight through in constructor order.
  public static NftBottomSheetViewModelImpl newInstance(NavigationRouter navigator,
      GetNftLandingPageUseCase getNftLandingPageUseCase, CoroutineDispatcherProvider2 dispatcher) {
    return new NftBottomSheetViewModelImpl(navigator, getNftLandingPageUseCase, dispatcher);
  }
}
