/*
 * Builds ConnectionsForYouViewModelImpl objects for Dagger. The constructor or create stores one
 * javax.inject Provider per dependency. Each get() call asks every provider for a value and passes
 * the nine values to newInstance, which calls the view model constructor. Nothing is cached, so
 * each get() returns a new view model built from whatever the providers return at that moment,
 * including the SavedStateHandle. newInstance can also be called directly with ready-made
 * dependencies, bypassing the providers.
 */
package com.zalroria.coto.features.connectionsforyou.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionsForYouResponse;

import connections.LegacyConnectionStatusCache;

import user.connection.usecase.FetchUserConnectionAlt;
import user.connection.usecase.FetchUserConnectionQuaternary;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.core.dispatcher.CoroutineDispatcherProvider2;

import apis.home.domain.HomeFeedRepository;

import javax.inject.Provider;

import app.navigation.NavigationRouter;

import app.userlist.flow.ResultFlowSource;

import app.tracking.AnalyticsTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ConnectionsForYouViewModelImpl_Factory implements Factory<ConnectionsForYouViewModelImpl> {
  // The factory holds providers rather than their values, so no dependency is resolved until get()
  // runs.
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<HomeFeedRepository> getConnectionsForYouUseCaseProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider;

  // The Provider's generic type ResultFlowSource<ConnectionsForYouResponse> is part of the Dagger
  // binding key, so a source for another response type does not satisfy it; it is the ninth and
  // last argument everywhere below.
  private final Provider<ResultFlowSource<ConnectionsForYouResponse>> pageAdapterProvider;

  public ConnectionsForYouViewModelImpl_Factory(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<HomeFeedRepository> getConnectionsForYouUseCaseProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider,
      Provider<ResultFlowSource<ConnectionsForYouResponse>> pageAdapterProvider) {
    // The providers are stored as given, with no null checks and no get() calls, so a null or
    // failing provider only surfaces later, when get() dereferences or calls it.
    this.dispatcherProvider = dispatcherProvider;
    this.getConnectionsForYouUseCaseProvider = getConnectionsForYouUseCaseProvider;
    this.navigatorProvider = navigatorProvider;
    this.addConnectionRequestUseCaseProvider = addConnectionRequestUseCaseProvider;
    this.withdrawConnectionRequestUseCaseProvider = withdrawConnectionRequestUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.connectionsForYouCacheUseCaseProvider = connectionsForYouCacheUseCaseProvider;
    this.pageAdapterProvider = pageAdapterProvider;
  }

  // Resolves all nine providers left to right, in the constructor's parameter order, and then
  // builds a fresh view model. If any provider throws, the values already fetched are dropped, no
  // view model is created, and the exception reaches the caller.
  @Override
  public ConnectionsForYouViewModelImpl get() {
    return newInstance(dispatcherProvider.get(), getConnectionsForYouUseCaseProvider.get(), navigatorProvider.get(), addConnectionRequestUseCaseProvider.get(), withdrawConnectionRequestUseCaseProvider.get(), trackerProvider.get(), savedStateHandleProvider.get(), connectionsForYouCacheUseCaseProvider.get(), pageAdapterProvider.get());
  }

  // Returns a new factory on each call; the nine providers are passed through unchanged and in the
  // same order as the constructor takes them.
  public static ConnectionsForYouViewModelImpl_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<HomeFeedRepository> getConnectionsForYouUseCaseProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider,
      Provider<ResultFlowSource<ConnectionsForYouResponse>> pageAdapterProvider) {
    return new ConnectionsForYouViewModelImpl_Factory(dispatcherProvider, getConnectionsForYouUseCaseProvider, navigatorProvider, addConnectionRequestUseCaseProvider, withdrawConnectionRequestUseCaseProvider, trackerProvider, savedStateHandleProvider, connectionsForYouCacheUseCaseProvider, pageAdapterProvider);
  }

  // Arguments are mapped by position: the n-th parameter becomes the n-th constructor argument.
  // All nine types differ, so reordering either list fails to compile instead of silently swapping
  // dependencies. For example, get() passes dispatcherProvider.get() first, and it arrives as the
  // first constructor argument.
  public static ConnectionsForYouViewModelImpl newInstance(CoroutineDispatcherProvider2 dispatcherProvider,
      HomeFeedRepository getConnectionsForYouUseCase, NavigationRouter navigator,
      FetchUserConnectionAlt addConnectionRequestUseCase,
      FetchUserConnectionQuaternary withdrawConnectionRequestUseCase, AnalyticsTracker tracker,
      SavedStateHandle savedStateHandle, LegacyConnectionStatusCache connectionsForYouCacheUseCase,
      ResultFlowSource<ConnectionsForYouResponse> pageAdapter) {
    return new ConnectionsForYouViewModelImpl(dispatcherProvider, getConnectionsForYouUseCase, navigator, addConnectionRequestUseCase, withdrawConnectionRequestUseCase, tracker, savedStateHandle, connectionsForYouCacheUseCase, pageAdapter);
  }
}
