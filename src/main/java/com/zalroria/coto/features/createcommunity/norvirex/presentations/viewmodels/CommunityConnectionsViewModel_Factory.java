/*
 * Builds CommunityConnectionsViewModel instances for Dagger from seven providers held in fields.
 * The constructor only stores the providers. Each get() call asks every provider for a value and
 * hands the results, in constructor order, to newInstance, which calls the view model constructor
 * directly. create is the static way to build the factory, and newInstance serves callers that
 * already hold the dependencies.
 */
package com.zalroria.coto.features.createcommunity.norvirex.presentations.viewmodels;

import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.userlist.flow.ConnectionSession;
import app.userlist.mapper.CardStateFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import user.connection.usecase.ConnectionListHolder;
import user.connection.usecase.FetchUserConnectionsPage;
import usecase2.FlowCursorUseCase;

/**
 * The class implements Dagger's Factory contract, so the graph calls get() whenever it needs a new
 * view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommunityConnectionsViewModel_Factory implements Factory<CommunityConnectionsViewModel> {
  private final Provider<NavigationRouter> screenNavigatorProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<ConnectionSession> dataProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<FetchUserConnectionsPage> getUserConnectionsUseCaseProvider;

  private final Provider<ConnectionListHolder> searchConnectionsUseCaseProvider;

  private final Provider<CardStateFactory> userListToUiStateMapperProvider;

  /**
   * No dependency is resolved here. Building the factory stays cheap, and each value is fetched
   * only when get() runs.
   */
  public CommunityConnectionsViewModel_Factory(Provider<NavigationRouter> screenNavigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<ConnectionSession> dataProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<FetchUserConnectionsPage> getUserConnectionsUseCaseProvider,
      Provider<ConnectionListHolder> searchConnectionsUseCaseProvider,
      Provider<CardStateFactory> userListToUiStateMapperProvider) {
    this.screenNavigatorProvider = screenNavigatorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.dataProvider = dataProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getUserConnectionsUseCaseProvider = getUserConnectionsUseCaseProvider;
    this.searchConnectionsUseCaseProvider = searchConnectionsUseCaseProvider;
    this.userListToUiStateMapperProvider = userListToUiStateMapperProvider;
  }

  @Override
  public CommunityConnectionsViewModel get() {
    // Every call pulls a value from all seven providers. Whether two view models share an instance
    // depends on how each provider is scoped, not on this factory.
    return newInstance(screenNavigatorProvider.get(), dispatcherProvider.get(), dataProvider.get(), getUserIdUseCaseProvider.get(), getUserConnectionsUseCaseProvider.get(), searchConnectionsUseCaseProvider.get(), userListToUiStateMapperProvider.get());
  }

  /**
   * Only forwards to the constructor. The providers are stored as given and are not called yet.
   */
  public static CommunityConnectionsViewModel_Factory create(Provider<NavigationRouter> screenNavigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<ConnectionSession> dataProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<FetchUserConnectionsPage> getUserConnectionsUseCaseProvider,
      Provider<ConnectionListHolder> searchConnectionsUseCaseProvider,
      Provider<CardStateFactory> userListToUiStateMapperProvider) {
    return new CommunityConnectionsViewModel_Factory(screenNavigatorProvider, dispatcherProvider, dataProvider, getUserIdUseCaseProvider, getUserConnectionsUseCaseProvider, searchConnectionsUseCaseProvider, userListToUiStateMapperProvider);
  }

  /**
   * Arguments are passed by position. The order here must match the CommunityConnectionsViewModel
   * constructor exactly, or dependencies of the same type could be swapped unnoticed.
   */
  public static CommunityConnectionsViewModel newInstance(NavigationRouter screenNavigator,
      CoroutineDispatcherProvider2 dispatcher, ConnectionSession data,
      FlowCursorUseCase getUserIdUseCase, FetchUserConnectionsPage getUserConnectionsUseCase,
      ConnectionListHolder searchConnectionsUseCase, CardStateFactory userListToUiStateMapper) {
    return new CommunityConnectionsViewModel(screenNavigator, dispatcher, data, getUserIdUseCase, getUserConnectionsUseCase, searchConnectionsUseCase, userListToUiStateMapper);
  }
}
