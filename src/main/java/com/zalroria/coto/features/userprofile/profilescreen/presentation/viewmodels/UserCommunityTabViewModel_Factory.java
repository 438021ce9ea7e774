/*
 * Builds UserCommunityTabViewModel for Dagger from nine javax.inject providers. create wraps the
 * providers in a factory, get resolves each of them and passes the results to newInstance, and
 * newInstance calls the view model constructor. Three providers share the type
 * ResultFlowSource<List<State>>, so they are told apart only by their position. The factory keeps
 * nothing else, and its fields never change after construction.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels;

import app.community.usecase.CommunityRequestUseCases;
import app.community.usecase.CommunityThreadSource;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;
import app.userlist.flow.ResultFlowSource;
import com.zalroria.coto.presentation.general.models.State;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

import javax.inject.Provider;

import usecase2.FlowCursorUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserCommunityTabViewModel_Factory implements Factory<UserCommunityTabViewModel> {
  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<CommunityThreadSource> getCommunitiesUseCaseProvider;

  private final Provider<CommunityRequestUseCases> communityRequestUseCasesProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  /**
   * The three ResultFlowSource providers below have the same type, so the compiler cannot catch
   * them being swapped. Their order (all, created, joined) must stay the same in the constructor,
   * get, create and newInstance.
   */
  private final Provider<ResultFlowSource<List<State>>> allTabPageAdapterProvider;

  private final Provider<ResultFlowSource<List<State>>> createdTabPageAdapterProvider;

  private final Provider<ResultFlowSource<List<State>>> joinedTabPageAdapterProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory creates no
   * dependency. A null provider surfaces only when get runs.
   */
  public UserCommunityTabViewModel_Factory(
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<CommunityThreadSource> getCommunitiesUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<ResultFlowSource<List<State>>> allTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> createdTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> joinedTabPageAdapterProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<NavigationRouter> navigatorProvider) {
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getCommunitiesUseCaseProvider = getCommunitiesUseCaseProvider;
    this.communityRequestUseCasesProvider = communityRequestUseCasesProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.allTabPageAdapterProvider = allTabPageAdapterProvider;
    this.createdTabPageAdapterProvider = createdTabPageAdapterProvider;
    this.joinedTabPageAdapterProvider = joinedTabPageAdapterProvider;
    this.trackerProvider = trackerProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public UserCommunityTabViewModel get() {
    return newInstance(getUserIdUseCaseProvider.get(), getCommunitiesUseCaseProvider.get(), communityRequestUseCasesProvider.get(), dispatcherProvider.get(), allTabPageAdapterProvider.get(), createdTabPageAdapterProvider.get(), joinedTabPageAdapterProvider.get(), trackerProvider.get(), navigatorProvider.get());
  }

  /**
   * Forwards the providers unchanged, and in the same order, to the constructor; the component
   * uses this instead of calling the constructor.
   */
  public static UserCommunityTabViewModel_Factory create(
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<CommunityThreadSource> getCommunitiesUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<ResultFlowSource<List<State>>> allTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> createdTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> joinedTabPageAdapterProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<NavigationRouter> navigatorProvider) {
    return new UserCommunityTabViewModel_Factory(getUserIdUseCaseProvider, getCommunitiesUseCaseProvider, communityRequestUseCasesProvider, dispatcherProvider, allTabPageAdapterProvider, createdTabPageAdapterProvider, joinedTabPageAdapterProvider, trackerProvider, navigatorProvider);
  }

  /**
   * A direct construction path that needs no providers. It passes the nine arguments in the order
   * the view model constructor declares them, which is also the order get supplies them.
   */
  public static UserCommunityTabViewModel newInstance(FlowCursorUseCase getUserIdUseCase,
      CommunityThreadSource getCommunitiesUseCase,
      CommunityRequestUseCases communityRequestUseCases,
      CoroutineDispatcherProvider2 dispatcher,
      ResultFlowSource<List<State>> allTabPageAdapter,
      ResultFlowSource<List<State>> createdTabPageAdapter,
      ResultFlowSource<List<State>> joinedTabPageAdapter, AnalyticsTracker tracker,
      NavigationRouter navigator) {
    return new UserCommunityTabViewModel(getUserIdUseCase, getCommunitiesUseCase, communityRequestUseCases, dispatcher, allTabPageAdapter, createdTabPageAdapter, joinedTabPageAdapter, tracker, navigator);
  }
}
