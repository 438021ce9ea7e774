/*
 * Dagger factory that builds WelcomeLandingViewModelImpl from providers for its welcome config use
 * case, dispatcher, user navigation controller and tracker. create stores the providers, and get
 * resolves all four and passes them to newInstance, which calls the constructor. Constructing the
 * view model logs an analytics event and starts loading, so every get triggers that work for the
 * new instance.
 */
package com.zalroria.coto.features.user.torlazo.presentation.viewmodels;

import app.config.usecases.GetWelcomeScreenConfigUseCase;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import javax.inject.Provider;
import app.navigation.UserNavigationController;
import app.tracking.AnalyticsTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WelcomeLandingViewModelImpl_Factory implements Factory<WelcomeLandingViewModelImpl> {
  // Held unresolved; no dependency is built until get runs.
  private final Provider<GetWelcomeScreenConfigUseCase> getWelcomeScreenConfigUseCaseProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<UserNavigationController> userNavigationControllerProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public WelcomeLandingViewModelImpl_Factory(
      Provider<GetWelcomeScreenConfigUseCase> getWelcomeScreenConfigUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<UserNavigationController> userNavigationControllerProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    this.getWelcomeScreenConfigUseCaseProvider = getWelcomeScreenConfigUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.userNavigationControllerProvider = userNavigationControllerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public WelcomeLandingViewModelImpl get() {
    // Each call builds a fresh view model, which sends another end_registration event and starts
    // another load and timer.
    return newInstance(getWelcomeScreenConfigUseCaseProvider.get(), dispatcherProvider.get(), userNavigationControllerProvider.get(), trackerProvider.get());
  }

  public static WelcomeLandingViewModelImpl_Factory create(
      Provider<GetWelcomeScreenConfigUseCase> getWelcomeScreenConfigUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<UserNavigationController> userNavigationControllerProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    return new WelcomeLandingViewModelImpl_Factory(getWelcomeScreenConfigUseCaseProvider, dispatcherProvider, userNavigationControllerProvider, trackerProvider);
  }

  public static WelcomeLandingViewModelImpl newInstance(
      GetWelcomeScreenConfigUseCase getWelcomeScreenConfigUseCase,
      CoroutineDispatcherProvider2 dispatcher,
      UserNavigationController userNavigationController, AnalyticsTracker tracker) {
    // Parameter order follows the constructor: config use case, dispatcher, navigation controller,
    // tracker. A new dependency must be added here, in create and in the constructor alike.
    return new WelcomeLandingViewModelImpl(getWelcomeScreenConfigUseCase, dispatcher, userNavigationController, tracker);
  }
}
