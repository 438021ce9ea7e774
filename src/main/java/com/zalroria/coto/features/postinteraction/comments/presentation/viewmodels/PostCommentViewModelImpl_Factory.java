/*
 * Builds PostCommentViewModelImpl instances for Dagger. The constructor, or the static create,
 * stores twenty Providers without resolving any of them. Each call to get pulls one value from
 * every Provider and hands them, in a fixed positional order, to newInstance, which calls the
 * view-model constructor. Nothing is cached here, so whether two view models share a dependency
 * depends only on how each Provider is scoped. newInstance can also be called directly with
 * already-built dependencies, which skips the Providers entirely.
 */
package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import app.community.usecase.CommunityRequestUseCases;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.post.interactor.PostInteractor;
import app.search.hashtags.GetTrendingHashTagsUseCase;
import app.tracking.AnalyticsTracker;
import app.user.injection.GetUsersAndCommunityForMentionsUseCase;
import app.event.CommentEvent;
import app.event.CommunityEvent;
import app.event.SettingsEvent;
import app.userlist.flow.ConnectionSession;
import community.cards.CardClickHandlerFactory;
import community.cards.EmbedContentMapper;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import flow.Emitter;
import post.GetPostCommentsUseCase;
import post.GetPostUseCase;
import post.PostRepositoryUseCase;
import referral.cache.ReferralConfigCache;
import usecase2.CursorUseCase;
import usecase2.FlowCursorUseCase;

import javax.inject.Provider;

/**
 * ScopeMetadata and QualifierMetadata carry no values here, so this class records no scope and no
 * qualifier for the binding. Its only job is to implement Factory so that a component can call get
 * whenever it needs a new PostCommentViewModelImpl.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PostCommentViewModelImpl_Factory implements Factory<PostCommentViewModelImpl> {
  /**
   * Each field holds a Provider rather than a value, so a dependency is looked up only when get
   * runs. Its slot in the argument lists of get and newInstance must match its position in the
   * PostCommentViewModelImpl constructor.
   */
  private final Provider<Emitter<CommentEvent>> postEventBusProvider;

  private final Provider<Emitter<CommunityEvent>> communityEventProvider;

  private final Provider<Emitter<SettingsEvent>> timeZoneChangeEventProvider;

  private final Provider<NavigationRouter> screenNavigatorProvider;

  private final Provider<ConnectionSession> dataProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<GetPostCommentsUseCase> getPostCommentsUseCaseProvider;

  private final Provider<PostRepositoryUseCase> addPostCommentUseCaseProvider;

  private final Provider<PostInteractor> postInteractorProvider;

  private final Provider<GetUsersAndCommunityForMentionsUseCase> getUsersAndCommunityForMentionsUseCaseProvider;

  private final Provider<GetTrendingHashTagsUseCase> getTrendingHashtagUseCaseProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<CursorUseCase> getAliasIdUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<EmbedContentMapper> embedContentMapperProvider;

  private final Provider<CardClickHandlerFactory> embedContentToEmbedMapperProvider;

  private final Provider<GetPostUseCase> getPostUseCaseProvider;

  private final Provider<CommunityRequestUseCases> communityRequestUseCasesProvider;

  private final Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider;

  /**
   * Like every other Provider here, this one is read on each get call, so each view model is built
   * with whatever SavedStateHandle the Provider returns at that moment.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public PostCommentViewModelImpl_Factory(
      Provider<Emitter<CommentEvent>> postEventBusProvider,
      Provider<Emitter<CommunityEvent>> communityEventProvider,
      Provider<Emitter<SettingsEvent>> timeZoneChangeEventProvider,
      Provider<NavigationRouter> screenNavigatorProvider, Provider<ConnectionSession> dataProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<GetPostCommentsUseCase> getPostCommentsUseCaseProvider,
      Provider<PostRepositoryUseCase> addPostCommentUseCaseProvider,
      Provider<PostInteractor> postInteractorProvider,
      Provider<GetUsersAndCommunityForMentionsUseCase> getUsersAndCommunityForMentionsUseCaseProvider,
      Provider<GetTrendingHashTagsUseCase> getTrendingHashtagUseCaseProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<CursorUseCase> getAliasIdUseCaseProvider, Provider<AnalyticsTracker> trackerProvider,
      Provider<EmbedContentMapper> embedContentMapperProvider,
      Provider<CardClickHandlerFactory> embedContentToEmbedMapperProvider,
      Provider<GetPostUseCase> getPostUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // These are plain assignments and no Provider is invoked, so building the factory never
    // triggers creation of any dependency. A null Provider is not detected here; it only fails
    // with a NullPointerException when get dereferences it.
    this.postEventBusProvider = postEventBusProvider;
    this.communityEventProvider = communityEventProvider;
    this.timeZoneChangeEventProvider = timeZoneChangeEventProvider;
    this.screenNavigatorProvider = screenNavigatorProvider;
    this.dataProvider = dataProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.getPostCommentsUseCaseProvider = getPostCommentsUseCaseProvider;
    this.addPostCommentUseCaseProvider = addPostCommentUseCaseProvider;
    this.postInteractorProvider = postInteractorProvider;
    this.getUsersAndCommunityForMentionsUseCaseProvider = getUsersAndCommunityForMentionsUseCaseProvider;
    this.getTrendingHashtagUseCaseProvider = getTrendingHashtagUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getAliasIdUseCaseProvider = getAliasIdUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.embedContentMapperProvider = embedContentMapperProvider;
    this.embedContentToEmbedMapperProvider = embedContentToEmbedMapperProvider;
    this.getPostUseCaseProvider = getPostUseCaseProvider;
    this.communityRequestUseCasesProvider = communityRequestUseCasesProvider;
    this.referralCachedConfigsUseCaseProvider = referralCachedConfigsUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  /**
   * Java evaluates the twenty Provider.get calls left to right in argument order. If one of them
   * throws, the providers after it are never called and no view model is built.
   */
  @Override
  public PostCommentViewModelImpl get() {
    // For example, if getPostCommentsUseCaseProvider, the seventh argument, throws, the six values
    // already obtained are discarded and the remaining thirteen providers are never asked for
    // anything.
    return newInstance(postEventBusProvider.get(), communityEventProvider.get(), timeZoneChangeEventProvider.get(), screenNavigatorProvider.get(), dataProvider.get(), dispatcherProvider.get(), getPostCommentsUseCaseProvider.get(), addPostCommentUseCaseProvider.get(), postInteractorProvider.get(), getUsersAndCommunityForMentionsUseCaseProvider.get(), getTrendingHashtagUseCaseProvider.get(), getUserIdUseCaseProvider.get(), getAliasIdUseCaseProvider.get(), trackerProvider.get(), embedContentMapperProvider.get(), embedContentToEmbedMapperProvider.get(), getPostUseCaseProvider.get(), communityRequestUseCasesProvider.get(), referralCachedConfigsUseCaseProvider.get(), savedStateHandleProvider.get());
  }

  /**
   * This is a static entry for wiring the factory and adds nothing beyond the constructor. Both
   * take the same twenty Providers in the same order.
   */
  public static PostCommentViewModelImpl_Factory create(
      Provider<Emitter<CommentEvent>> postEventBusProvider,
      Provider<Emitter<CommunityEvent>> communityEventProvider,
      Provider<Emitter<SettingsEvent>> timeZoneChangeEventProvider,
      Provider<NavigationRouter> screenNavigatorProvider, Provider<ConnectionSession> dataProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<GetPostCommentsUseCase> getPostCommentsUseCaseProvider,
      Provider<PostRepositoryUseCase> addPostCommentUseCaseProvider,
      Provider<PostInteractor> postInteractorProvider,
      Provider<GetUsersAndCommunityForMentionsUseCase> getUsersAndCommunityForMentionsUseCaseProvider,
      Provider<GetTrendingHashTagsUseCase> getTrendingHashtagUseCaseProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<CursorUseCase> getAliasIdUseCaseProvider, Provider<AnalyticsTracker> trackerProvider,
      Provider<EmbedContentMapper> embedContentMapperProvider,
      Provider<CardClickHandlerFactory> embedContentToEmbedMapperProvider,
      Provider<GetPostUseCase> getPostUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    // The Providers are handed over unchanged. create keeps no static cache, so each call yields a
    // separate factory object.
    return new PostCommentViewModelImpl_Factory(postEventBusProvider, communityEventProvider, timeZoneChangeEventProvider, screenNavigatorProvider, dataProvider, dispatcherProvider, getPostCommentsUseCaseProvider, addPostCommentUseCaseProvider, postInteractorProvider, getUsersAndCommunityForMentionsUseCaseProvider, getTrendingHashtagUseCaseProvider, getUserIdUseCaseProvider, getAliasIdUseCaseProvider, trackerProvider, embedContentMapperProvider, embedContentToEmbedMapperProvider, getPostUseCaseProvider, communityRequestUseCasesProvider, referralCachedConfigsUseCaseProvider, savedStateHandleProvider);
  }

  /**
   * Passes its arguments straight through to the PostCommentViewModelImpl constructor in the same
   * order. It does no null checks, so a null given here reaches that constructor as is.
   */
  public static PostCommentViewModelImpl newInstance(Emitter<CommentEvent> postEventBus,
      Emitter<CommunityEvent> communityEvent, Emitter<SettingsEvent> timeZoneChangeEvent,
      NavigationRouter screenNavigator, ConnectionSession data,
      CoroutineDispatcherProvider2 dispatcher, GetPostCommentsUseCase getPostCommentsUseCase,
      PostRepositoryUseCase addPostCommentUseCase, PostInteractor postInteractor,
      GetUsersAndCommunityForMentionsUseCase getUsersAndCommunityForMentionsUseCase,
      GetTrendingHashTagsUseCase getTrendingHashtagUseCase, FlowCursorUseCase getUserIdUseCase,
      CursorUseCase getAliasIdUseCase, AnalyticsTracker tracker,
      EmbedContentMapper embedContentMapper, CardClickHandlerFactory embedContentToEmbedMapper,
      GetPostUseCase getPostUseCase, CommunityRequestUseCases communityRequestUseCases,
      ReferralConfigCache referralCachedConfigsUseCase, SavedStateHandle savedStateHandle) {
    // Each call returns a new object, and neither this method nor the factory keeps a reference to
    // it.
    return new PostCommentViewModelImpl(postEventBus, communityEvent, timeZoneChangeEvent, screenNavigator, data, dispatcher, getPostCommentsUseCase, addPostCommentUseCase, postInteractor, getUsersAndCommunityForMentionsUseCase, getTrendingHashtagUseCase, getUserIdUseCase, getAliasIdUseCase, tracker, embedContentMapper, embedContentToEmbedMapper, getPostUseCase, communityRequestUseCases, referralCachedConfigsUseCase, savedStateHandle);
  }
}
