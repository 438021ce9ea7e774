/*
 * Dagger factory that builds PersonalizeLandingViewModel from providers for its dispatcher, router
 * and tracker. create wraps the three providers once. get resolves each provider anew and passes
 * the results to newInstance, which calls the constructor in its declared order.
 */
package com.zalroria.coto.features.user.quatatro.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import javax.inject.Provider;
import app.navigation.NavigationRouter;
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
public final class PersonalizeLandingViewModel_Factory implements Factory<PersonalizeLandingViewModel> {
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public PersonalizeLandingViewModel_Factory(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<AnalyticsTracker> trackerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public PersonalizeLandingViewModel get() {
    // Every call yields a new view model. Whether the dispatcher, router or tracker is shared
    // across calls is left to each provider's scope.
    return newInstance(dispatcherProvider.get(), navigatorProvider.get(), trackerProvider.get());
  }

  public static PersonalizeLandingViewModel_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<AnalyticsTracker> trackerProvider) {
    return new PersonalizeLandingViewModel_Factory(dispatcherProvider, navigatorProvider, trackerProvider);
  }

  public static PersonalizeLandingViewModel newInstance(CoroutineDispatcherProvider2 dispatcherProvider,
      NavigationRouter navigator, AnalyticsTracker tracker) {
    // Argument order matches the constructor: dispatcher, navigator, tracker.
    return new PersonalizeLandingViewModel(dispatcherProvider, navigator, tracker);
  }
}
