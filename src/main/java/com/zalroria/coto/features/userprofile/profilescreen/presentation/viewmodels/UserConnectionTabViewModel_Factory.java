/*
 * Builds UserConnectionTabViewModel for Dagger from fifteen javax.inject providers. create wraps
 * the providers, get resolves them all and passes them to newInstance, and newInstance calls the
 * view model constructor. The fields are set once in the constructor and only read afterward, so
 * the factory holds no state between calls. Three page sources share one type, so their positions
 * are the only thing keeping them apart.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels;

import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;
import app.event.UserEvent;
import app.userlist.flow.ResultFlowSource;
import app.userlist.mapper.CardStateFactory;
import com.zalroria.coto.presentation.general.models.State;

import user.connection.usecase.FetchUserConnection;
import user.connection.usecase.FetchUserConnectionAlt;
import user.connection.usecase.FetchUserConnectionsPage;
import user.connection.usecase.FetchUserConnectionSecondary;
import user.connection.usecase.FetchUserConnectionTertiary;
import user.connection.usecase.FetchUserConnectionQuaternary;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import flow.Emitter;

import java.util.List;

import javax.inject.Provider;

import usecase2.FlowCursorUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserConnectionTabViewModel_Factory implements Factory<UserConnectionTabViewModel> {
  /**
   * These six providers supply the connection use cases. Each is resolved only in get and is
   * passed to newInstance in the position matching its field order here.
   */
  private final Provider<FetchUserConnectionsPage> getUserConnectionsUseCaseProvider;

  private final Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionTertiary> removeConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnection> acceptConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionSecondary> rejectConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  /**
   * The CardStateFactory provider becomes the ninth argument, right after the router. This factory
   * only forwards it.
   */
  private final Provider<CardStateFactory> userListToUiStateMapperProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  /**
   * The UserEvent emitter is the twelfth argument. Like every provider here it is resolved again
   * on each get, so whether view models share one emitter depends on its binding.
   */
  private final Provider<Emitter<UserEvent>> eventBusProvider;

  /**
   * The connected, received and sent sources share the type ResultFlowSource<List<State>>, so
   * swapping any two still compiles. Keep this order identical in the constructor, get, create and
   * newInstance.
   */
  private final Provider<ResultFlowSource<List<State>>> connectedTabPageAdapterProvider;

  private final Provider<ResultFlowSource<List<State>>> receivedTabPageAdapterProvider;

  private final Provider<ResultFlowSource<List<State>>> sentTabPageAdapterProvider;

  /**
   * Stores all fifteen providers without calling any of them, so constructing the factory triggers
   * no dependency creation. A null provider fails only when get dereferences it.
   */
  public UserConnectionTabViewModel_Factory(
      Provider<FetchUserConnectionsPage> getUserConnectionsUseCaseProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionTertiary> removeConnectionRequestUseCaseProvider,
      Provider<FetchUserConnection> acceptConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionSecondary> rejectConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<CardStateFactory> userListToUiStateMapperProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<Emitter<UserEvent>> eventBusProvider,
      Provider<ResultFlowSource<List<State>>> connectedTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> receivedTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> sentTabPageAdapterProvider) {
    this.getUserConnectionsUseCaseProvider = getUserConnectionsUseCaseProvider;
    this.addConnectionRequestUseCaseProvider = addConnectionRequestUseCaseProvider;
    this.removeConnectionRequestUseCaseProvider = removeConnectionRequestUseCaseProvider;
    this.acceptConnectionRequestUseCaseProvider = acceptConnectionRequestUseCaseProvider;
    this.rejectConnectionRequestUseCaseProvider = rejectConnectionRequestUseCaseProvider;
    this.withdrawConnectionRequestUseCaseProvider = withdrawConnectionRequestUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.userListToUiStateMapperProvider = userListToUiStateMapperProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.eventBusProvider = eventBusProvider;
    this.connectedTabPageAdapterProvider = connectedTabPageAdapterProvider;
    this.receivedTabPageAdapterProvider = receivedTabPageAdapterProvider;
    this.sentTabPageAdapterProvider = sentTabPageAdapterProvider;
  }

  @Override
  public UserConnectionTabViewModel get() {
    return newInstance(getUserConnectionsUseCaseProvider.get(), addConnectionRequestUseCaseProvider.get(), removeConnectionRequestUseCaseProvider.get(), acceptConnectionRequestUseCaseProvider.get(), rejectConnectionRequestUseCaseProvider.get(), withdrawConnectionRequestUseCaseProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), userListToUiStateMapperProvider.get(), getUserIdUseCaseProvider.get(), trackerProvider.get(), eventBusProvider.get(), connectedTabPageAdapterProvider.get(), receivedTabPageAdapterProvider.get(), sentTabPageAdapterProvider.get());
  }

  /**
   * Static entry point used by the component; it forwards the providers unchanged, and in the same
   * order, to the constructor.
   */
  public static UserConnectionTabViewModel_Factory create(
      Provider<FetchUserConnectionsPage> getUserConnectionsUseCaseProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionTertiary> removeConnectionRequestUseCaseProvider,
      Provider<FetchUserConnection> acceptConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionSecondary> rejectConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<CardStateFactory> userListToUiStateMapperProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider, Provider<Emitter<UserEvent>> eventBusProvider,
      Provider<ResultFlowSource<List<State>>> connectedTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> receivedTabPageAdapterProvider,
      Provider<ResultFlowSource<List<State>>> sentTabPageAdapterProvider) {
    return new UserConnectionTabViewModel_Factory(getUserConnectionsUseCaseProvider, addConnectionRequestUseCaseProvider, removeConnectionRequestUseCaseProvider, acceptConnectionRequestUseCaseProvider, rejectConnectionRequestUseCaseProvider, withdrawConnectionRequestUseCaseProvider, dispatcherProvider, navigatorProvider, userListToUiStateMapperProvider, getUserIdUseCaseProvider, trackerProvider, eventBusProvider, connectedTabPageAdapterProvider, receivedTabPageAdapterProvider, sentTabPageAdapterProvider);
  }

  /**
   * Can be called with ready objects, bypassing the providers. Its parameter order is the contract
   * that both get and the view model constructor follow, so adding a dependency means updating the
   * field, constructor, get, create and this method together.
   */
  public static UserConnectionTabViewModel newInstance(
      FetchUserConnectionsPage getUserConnectionsUseCase,
      FetchUserConnectionAlt addConnectionRequestUseCase,
      FetchUserConnectionTertiary removeConnectionRequestUseCase,
      FetchUserConnection acceptConnectionRequestUseCase,
      FetchUserConnectionSecondary rejectConnectionRequestUseCase,
      FetchUserConnectionQuaternary withdrawConnectionRequestUseCase,
      CoroutineDispatcherProvider2 dispatcher, NavigationRouter navigator,
      CardStateFactory userListToUiStateMapper, FlowCursorUseCase getUserIdUseCase,
      AnalyticsTracker tracker, Emitter<UserEvent> eventBus,
      ResultFlowSource<List<State>> connectedTabPageAdapter,
      ResultFlowSource<List<State>> receivedTabPageAdapter,
      ResultFlowSource<List<State>> sentTabPageAdapter) {
    return new UserConnectionTabViewModel(getUserConnectionsUseCase, addConnectionRequestUseCase, removeConnectionRequestUseCase, acceptConnectionRequestUseCase, rejectConnectionRequestUseCase, withdrawConnectionRequestUseCase, dispatcher, navigator, userListToUiStateMapper, getUserIdUseCase, tracker, eventBus, connectedTabPageAdapter, receivedTabPageAdapter, sentTabPageAdapter);
  }
}
