/*
 * Assembles UsersListingViewModel for Dagger from 21 dependencies: saved state, a comment event
 * emitter, a dispatcher provider, navigation, community member and request use cases, five
 * connection use cases, a card-state mapper, a user-id cursor use case, a likes-of-post use case,
 * a connection repository, an analytics tracker, three paged result sources, a connection status
 * cache and a resource provider. The constructor and create only store the Provider objects. get
 * resolves every provider and passes the values to newInstance, which calls the view model
 * constructor. All calls are positional, so the parameter order in the constructor, create, get
 * and newInstance must match the view model constructor exactly.
 */
package com.zalroria.coto.features.common.userlisting.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse;
import com.zalroria.coto.domain.models.likesofpost.LikesOfPost;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.navigation.NavigationRouter;

import app.userlist.mapper.CardStateFactory;

import post.GetLikesOfPostUseCase;

import app.community.usecase.CommunityRequestUseCases;
import app.community.usecase.GetMembersUseCase;

import javax.inject.Provider;

import app.injection4.ResourceProvider;

import user.connection.usecase.FetchUserConnectionAlt;
import user.connection.usecase.FetchUserConnectionTertiary;

import flow.Emitter;

import usecase2.FlowCursorUseCase;

import app.event.CommentEvent;

import app.core.dispatcher.CoroutineDispatcherProvider2;

import app.tracking.AnalyticsTracker;

import app.userlist.flow.ResultFlowSource;

import connections.LegacyConnectionStatusCache;

import user.connection.usecase.FetchUserConnection;
import user.connection.usecase.FetchUserConnectionQuaternary;
import user.connection.usecase.FetchUserConnectionSecondary;
import user.connection.usecase.UserConnectionRepository;

/**
 * The Named entry in QualifierMetadata records that at least one dependency here carries a
 * javax.inject.Named qualifier. The empty ScopeMetadata leaves the binding unscoped, matching get,
 * which never reuses an instance.
 */
@ScopeMetadata
@QualifierMetadata("javax.inject.Named")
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
public final class UsersListingViewModel_Factory implements Factory<UsersListingViewModel> {
  // This is the first constructor argument, giving the view model the state Android keeps for it
  // across process recreation.
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Emitter<CommentEvent>> postEventBusProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  // NavigationRouter is the same type the NFT bottom sheet factory takes. Whether both view models
  // share one router depends on how that binding is scoped, not on either factory.
  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<GetMembersUseCase> getCommunityMembersUseCaseProvider;

  private final Provider<CommunityRequestUseCases> communityRequestUseCasesProvider;

  // This connection use case, the next two, and the two stored further down for accept and reject
  // each have a different type. Mixing up their positions would therefore fail to compile rather
  // than wire the wrong action.
  private final Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionTertiary> removeConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider;

  private final Provider<CardStateFactory> userListToUiStateMapperProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<FetchUserConnection> acceptConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionSecondary> rejectConnectionRequestUseCaseProvider;

  private final Provider<GetLikesOfPostUseCase> getLikesOfPostUseCaseProvider;

  private final Provider<UserConnectionRepository> addBulkConnectionRequestUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  // This source and requestedPageAdapterProvider share the type
  // ResultFlowSource<PaginatedContentResponse>, so only their position tells them apart. Swapping
  // them in create, get or newInstance would still compile, yet the view model would receive the
  // joined source where it expects the requested one.
  private final Provider<ResultFlowSource<PaginatedContentResponse>> joinedPageAdapterProvider;

  private final Provider<ResultFlowSource<PaginatedContentResponse>> requestedPageAdapterProvider;

  // Only this source is typed on LikesOfPost, so it cannot be confused with the two
  // PaginatedContentResponse sources.
  private final Provider<ResultFlowSource<LikesOfPost>> likesPageAdapterProvider;

  private final Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider;

  private final Provider<ResourceProvider> resourceProvider;

  // Only stores the providers. Nothing is resolved and no argument is checked for null, so a null
  // provider surfaces later, as a NullPointerException when get calls it.
  public UsersListingViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Emitter<CommentEvent>> postEventBusProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<GetMembersUseCase> getCommunityMembersUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionTertiary> removeConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<CardStateFactory> userListToUiStateMapperProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<FetchUserConnection> acceptConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionSecondary> rejectConnectionRequestUseCaseProvider,
      Provider<GetLikesOfPostUseCase> getLikesOfPostUseCaseProvider,
      Provider<UserConnectionRepository> addBulkConnectionRequestUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ResultFlowSource<PaginatedContentResponse>> joinedPageAdapterProvider,
      Provider<ResultFlowSource<PaginatedContentResponse>> requestedPageAdapterProvider,
      Provider<ResultFlowSource<LikesOfPost>> likesPageAdapterProvider,
      Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider,
      Provider<ResourceProvider> resourceProvider) {
    // The order of these assignments has no effect. Only the argument order in get, create and
    // newInstance matters.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.postEventBusProvider = postEventBusProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.getCommunityMembersUseCaseProvider = getCommunityMembersUseCaseProvider;
    this.communityRequestUseCasesProvider = communityRequestUseCasesProvider;
    this.addConnectionRequestUseCaseProvider = addConnectionRequestUseCaseProvider;
    this.removeConnectionRequestUseCaseProvider = removeConnectionRequestUseCaseProvider;
    this.withdrawConnectionRequestUseCaseProvider = withdrawConnectionRequestUseCaseProvider;
    this.userListToUiStateMapperProvider = userListToUiStateMapperProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.acceptConnectionRequestUseCaseProvider = acceptConnectionRequestUseCaseProvider;
    this.rejectConnectionRequestUseCaseProvider = rejectConnectionRequestUseCaseProvider;
    this.getLikesOfPostUseCaseProvider = getLikesOfPostUseCaseProvider;
    this.addBulkConnectionRequestUseCaseProvider = addBulkConnectionRequestUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.joinedPageAdapterProvider = joinedPageAdapterProvider;
    this.requestedPageAdapterProvider = requestedPageAdapterProvider;
    this.likesPageAdapterProvider = likesPageAdapterProvider;
    this.connectionsForYouCacheUseCaseProvider = connectionsForYouCacheUseCaseProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public UsersListingViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in constructor
    // order. If one throws, the later providers are never asked and no view model is built. Each
    // successful call returns a new UsersListingViewModel.
    return newInstance(savedStateHandleProvider.get(), postEventBusProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), getCommunityMembersUseCaseProvider.get(), communityRequestUseCasesProvider.get(), addConnectionRequestUseCaseProvider.get(), removeConnectionRequestUseCaseProvider.get(), withdrawConnectionRequestUseCaseProvider.get(), userListToUiStateMapperProvider.get(), getUserIdUseCaseProvider.get(), acceptConnectionRequestUseCaseProvider.get(), rejectConnectionRequestUseCaseProvider.get(), getLikesOfPostUseCaseProvider.get(), addBulkConnectionRequestUseCaseProvider.get(), trackerProvider.get(), joinedPageAdapterProvider.get(), requestedPageAdapterProvider.get(), likesPageAdapterProvider.get(), connectionsForYouCacheUseCaseProvider.get(), resourceProvider.get());
  }

  // A static way to obtain a factory, taking the same parameters in the same order as the
  // constructor. Like the constructor, it resolves nothing.
  public static UsersListingViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Emitter<CommentEvent>> postEventBusProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<GetMembersUseCase> getCommunityMembersUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionTertiary> removeConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<CardStateFactory> userListToUiStateMapperProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<FetchUserConnection> acceptConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionSecondary> rejectConnectionRequestUseCaseProvider,
      Provider<GetLikesOfPostUseCase> getLikesOfPostUseCaseProvider,
      Provider<UserConnectionRepository> addBulkConnectionRequestUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ResultFlowSource<PaginatedContentResponse>> joinedPageAdapterProvider,
      Provider<ResultFlowSource<PaginatedContentResponse>> requestedPageAdapterProvider,
      Provider<ResultFlowSource<LikesOfPost>> likesPageAdapterProvider,
      Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider,
      Provider<ResourceProvider> resourceProvider) {
    // Every create call yields a separate factory holding all 21 providers. The key factories in
    // this package, by contrast, hand out one shared instance.
    return new UsersListingViewModel_Factory(savedStateHandleProvider, postEventBusProvider, dispatcherProvider, navigatorProvider, getCommunityMembersUseCaseProvider, communityRequestUseCasesProvider, addConnectionRequestUseCaseProvider, removeConnectionRequestUseCaseProvider, withdrawConnectionRequestUseCaseProvider, userListToUiStateMapperProvider, getUserIdUseCaseProvider, acceptConnectionRequestUseCaseProvider, rejectConnectionRequestUseCaseProvider, getLikesOfPostUseCaseProvider, addBulkConnectionRequestUseCaseProvider, trackerProvider, joinedPageAdapterProvider, requestedPageAdapterProvider, likesPageAdapterProvider, connectionsForYouCacheUseCaseProvider, resourceProvider);
  }

  // Takes already-resolved dependencies, so a view model can be built without any providers. Its
  // parameter list mirrors the view model constructor one for one.
  public static UsersListingViewModel newInstance(SavedStateHandle savedStateHandle,
      Emitter<CommentEvent> postEventBus, CoroutineDispatcherProvider2 dispatcher,
      NavigationRouter navigator, GetMembersUseCase getCommunityMembersUseCase,
      CommunityRequestUseCases communityRequestUseCases,
      FetchUserConnectionAlt addConnectionRequestUseCase,
      FetchUserConnectionTertiary removeConnectionRequestUseCase,
      FetchUserConnectionQuaternary withdrawConnectionRequestUseCase,
      CardStateFactory userListToUiStateMapper, FlowCursorUseCase getUserIdUseCase,
      FetchUserConnection acceptConnectionRequestUseCase,
      FetchUserConnectionSecondary rejectConnectionRequestUseCase,
      GetLikesOfPostUseCase getLikesOfPostUseCase,
      UserConnectionRepository addBulkConnectionRequestUseCase, AnalyticsTracker tracker,
      ResultFlowSource<PaginatedContentResponse> joinedPageAdapter,
      ResultFlowSource<PaginatedContentResponse> requestedPageAdapter,
      ResultFlowSource<LikesOfPost> likesPageAdapter,
      LegacyConnectionStatusCache connectionsForYouCacheUseCase, ResourceProvider resource) {
    // The joined and requested page adapters are the only two parameters with identical types. Of
    // all the arguments, they are the one adjacent pair whose order here must be checked by eye
    // when the constructor changes.
    return new UsersListingViewModel(savedStateHandle, postEventBus, dispatcher, navigator, getCommunityMembersUseCase, communityRequestUseCases, addConnectionRequestUseCase, removeConnectionRequestUseCase, withdrawConnectionRequestUseCase, userListToUiStateMapper, getUserIdUseCase, acceptConnectionRequestUseCase, rejectConnectionRequestUseCase, getLikesOfPostUseCase, addBulkConnectionRequestUseCase, tracker, joinedPageAdapter, requestedPageAdapter, likesPageAdapter, connectionsForYouCacheUseCase, resource);
  }
}
