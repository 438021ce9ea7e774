/*
 * Builds BenefitViewModelImpl objects from four providers: a benefits use case, a dispatcher
 * provider, a navigation router and an analytics tracker. get pulls one value from each provider,
 * in that order, and passes them to newInstance, which calls the constructor, so each get yields a
 * new view model. create and the constructor only store the providers, and no values are fetched
 * until get runs.
 */
package com.zalroria.coto.feature.appbenefits.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.navigation.NavigationRouter;

import javax.inject.Provider;

import app.tracking.AnalyticsTracker;

import app.benefits.usecase.GetBenefitsUseCase;

import app.core.dispatcher.CoroutineDispatcherProvider2;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class BenefitViewModelImpl_Factory implements Factory<BenefitViewModelImpl> {
  /**
   * Fields are final and unchecked, so a null provider fails with a NullPointerException on the
   * first get call, not at construction.
   */
  private final Provider<GetBenefitsUseCase> getBenefitUseCaseProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public BenefitViewModelImpl_Factory(Provider<GetBenefitsUseCase> getBenefitUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<AnalyticsTracker> trackerProvider) {
    this.getBenefitUseCaseProvider = getBenefitUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public BenefitViewModelImpl get() {
    return newInstance(getBenefitUseCaseProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), trackerProvider.get());
  }

  public static BenefitViewModelImpl_Factory create(
      Provider<GetBenefitsUseCase> getBenefitUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<AnalyticsTracker> trackerProvider) {
    return new BenefitViewModelImpl_Factory(getBenefitUseCaseProvider, dispatcherProvider, navigatorProvider, trackerProvider);
  }

  /**
   * Direct construction path that skips the providers, for callers that already hold the four
   * dependencies.
   */
  public static BenefitViewModelImpl newInstance(GetBenefitsUseCase getBenefitUseCase,
      CoroutineDispatcherProvider2 dispatcher, NavigationRouter navigator, AnalyticsTracker tracker) {
    return new BenefitViewModelImpl(getBenefitUseCase, dispatcher, navigator, tracker);
  }
}
