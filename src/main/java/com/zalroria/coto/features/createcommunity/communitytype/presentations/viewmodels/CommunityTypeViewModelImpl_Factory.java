/*
 * Builds CommunityTypeViewModelImpl instances for Dagger from six Provider fields set once in the
 * constructor. On each get() call every provider is asked for a value, and the results go, in
 * constructor order, to newInstance, which calls the view model's constructor. The dispatcher
 * provider comes first here, and the navigator second. create(...) and the public constructor take
 * the same six providers in the same order, so callers can use either one.
 */
package com.zalroria.coto.features.createcommunity.communitytype.presentations.viewmodels;

import mappers.AvailabilitySingleSelectionMapper;
import mappers.JoiningTypeSingleSelectionMapper;
import app.community.usecase.RequestStatusProvider;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommunityTypeViewModelImpl_Factory implements Factory<CommunityTypeViewModelImpl> {
  /**
   * Yields the CoroutineDispatcherProvider2. It is the first argument to the view model, which
   * differs from the create-community factory, where the navigator leads.
   */
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  /**
   * Yields a RequestStatusProvider, which becomes the third constructor argument.
   */
  private final Provider<RequestStatusProvider> getCommunityAvailabilityJoiningProvider;

  /**
   * The two mapper providers fill the fourth and fifth slots. They are resolved on every get(),
   * like the others, so the factory itself never shares one mapper between view models.
   */
  private final Provider<AvailabilitySingleSelectionMapper> availabilitySingleSelectionMapperProvider;

  private final Provider<JoiningTypeSingleSelectionMapper> joiningTypeSingleSelectionMapperProvider;

  /**
   * Yields the AnalyticsTracker, which is passed last.
   */
  private final Provider<AnalyticsTracker> trackerProvider;

  public CommunityTypeViewModelImpl_Factory(Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<RequestStatusProvider> getCommunityAvailabilityJoiningProvider,
      Provider<AvailabilitySingleSelectionMapper> availabilitySingleSelectionMapperProvider,
      Provider<JoiningTypeSingleSelectionMapper> joiningTypeSingleSelectionMapperProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.getCommunityAvailabilityJoiningProvider = getCommunityAvailabilityJoiningProvider;
    this.availabilitySingleSelectionMapperProvider = availabilitySingleSelectionMapperProvider;
    this.joiningTypeSingleSelectionMapperProvider = joiningTypeSingleSelectionMapperProvider;
    this.trackerProvider = trackerProvider;
  }

  /**
   * Resolves all six providers left to right on every call and returns a new view model. Nothing
   * is cached, so two calls give two distinct instances.
   */
  @Override
  public CommunityTypeViewModelImpl get() {
    return newInstance(dispatcherProvider.get(), navigatorProvider.get(), getCommunityAvailabilityJoiningProvider.get(), availabilitySingleSelectionMapperProvider.get(), joiningTypeSingleSelectionMapperProvider.get(), trackerProvider.get());
  }

  /**
   * Static wrapper around the constructor, with an identical parameter order.
   */
  public static CommunityTypeViewModelImpl_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<RequestStatusProvider> getCommunityAvailabilityJoiningProvider,
      Provider<AvailabilitySingleSelectionMapper> availabilitySingleSelectionMapperProvider,
      Provider<JoiningTypeSingleSelectionMapper> joiningTypeSingleSelectionMapperProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    return new CommunityTypeViewModelImpl_Factory(dispatcherProvider, navigatorProvider, getCommunityAvailabilityJoiningProvider, availabilitySingleSelectionMapperProvider, joiningTypeSingleSelectionMapperProvider, trackerProvider);
  }

  /**
   * Builds the view model directly from resolved dependencies, for callers that already have
   * instances rather than Providers.
   */
  public static CommunityTypeViewModelImpl newInstance(CoroutineDispatcherProvider2 dispatcher,
      NavigationRouter navigator, RequestStatusProvider getCommunityAvailabilityJoining,
      AvailabilitySingleSelectionMapper availabilitySingleSelectionMapper,
      JoiningTypeSingleSelectionMapper joiningTypeSingleSelectionMapper, AnalyticsTracker tracker) {
    return new CommunityTypeViewModelImpl(dispatcher, navigator, getCommunityAvailabilityJoining, availabilitySingleSelectionMapper, joiningTypeSingleSelectionMapper, tracker);
  }
}
