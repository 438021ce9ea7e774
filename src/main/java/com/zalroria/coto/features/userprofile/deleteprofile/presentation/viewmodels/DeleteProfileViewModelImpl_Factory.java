/*
 * Builds DeleteProfileViewModelImpl objects for Dagger by holding one Provider for each of the
 * view model's seven constructor dependencies and resolving them only when an instance is asked
 * for. get() pulls a value from every provider at call time and passes them to newInstance, which
 * calls the constructor. create() only wraps the providers in a new factory, and newInstance()
 * skips the providers for callers that already hold the dependencies. All seven arguments are
 * passed by position in the same order through create, the constructor, get and newInstance, so
 * that order must stay in step with the view model's constructor.
 */
package com.zalroria.coto.features.userprofile.deleteprofile.presentation.viewmodels;

import contactsync.ContactsSyncDataSource;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import usecase2.FlowCursorUseCase;
import javax.inject.Provider;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;
import app.auth2.ClearUserDataUseCase;
import app.user.injection.UserRemoteSourceFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DeleteProfileViewModelImpl_Factory implements Factory<DeleteProfileViewModelImpl> {
  // Each field stores a Provider rather than a ready object, so no dependency is built when the
  // factory is created; each one is looked up again on every get() call.
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  // Supplies the UserRemoteSourceFactory that goes in as the view model's third constructor
  // argument.
  private final Provider<UserRemoteSourceFactory> deleteUserUseCaseProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<ClearUserDataUseCase> clearUserDataUseCaseProvider;

  private final Provider<ContactsSyncDataSource> contactsSyncDataSourceProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  public DeleteProfileViewModelImpl_Factory(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<UserRemoteSourceFactory> deleteUserUseCaseProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<ClearUserDataUseCase> clearUserDataUseCaseProvider,
      Provider<ContactsSyncDataSource> contactsSyncDataSourceProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    // The constructor only stores the providers and calls none of them, so building the factory
    // has no side effects.
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.deleteUserUseCaseProvider = deleteUserUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.clearUserDataUseCaseProvider = clearUserDataUseCaseProvider;
    this.contactsSyncDataSourceProvider = contactsSyncDataSourceProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public DeleteProfileViewModelImpl get() {
    // Asks the providers for their values left to right in constructor order; if any provider
    // throws, no view model is built. Because newInstance always calls new, each get() returns a
    // distinct view model even when the providers hand back shared dependencies.
    return newInstance(dispatcherProvider.get(), navigatorProvider.get(), deleteUserUseCaseProvider.get(), getUserIdUseCaseProvider.get(), clearUserDataUseCaseProvider.get(), contactsSyncDataSourceProvider.get(), trackerProvider.get());
  }

  public static DeleteProfileViewModelImpl_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<UserRemoteSourceFactory> deleteUserUseCaseProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<ClearUserDataUseCase> clearUserDataUseCaseProvider,
      Provider<ContactsSyncDataSource> contactsSyncDataSourceProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    return new DeleteProfileViewModelImpl_Factory(dispatcherProvider, navigatorProvider, deleteUserUseCaseProvider, getUserIdUseCaseProvider, clearUserDataUseCaseProvider, contactsSyncDataSourceProvider, trackerProvider);
  }

  // Forwards its arguments to the constructor exactly as given and adds no null checks of its own.
  public static DeleteProfileViewModelImpl newInstance(CoroutineDispatcherProvider2 dispatcher,
      NavigationRouter navigator, UserRemoteSourceFactory deleteUserUseCase,
      FlowCursorUseCase getUserIdUseCase, ClearUserDataUseCase clearUserDataUseCase,
      ContactsSyncDataSource contactsSyncDataSource, AnalyticsTracker tracker) {
    return new DeleteProfileViewModelImpl(dispatcher, navigator, deleteUserUseCase, getUserIdUseCase, clearUserDataUseCase, contactsSyncDataSource, tracker);
  }
}
