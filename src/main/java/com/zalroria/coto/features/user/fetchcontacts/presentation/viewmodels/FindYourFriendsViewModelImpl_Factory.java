/*
 * Builds FindYourFriendsViewModelImpl for the Dagger graph from eight providers, one for each
 * constructor argument. create stores the providers once. get then pulls a fresh value from each
 * provider and hands all eight to newInstance, which calls the constructor. newInstance can also
 * be called directly with ready instances, skipping the providers. The factory holds no state
 * beyond the eight final provider references.
 */
package com.zalroria.coto.features.user.fetchcontacts.presentation.viewmodels;

import app.config.usecases.GetFindYourFriendsConfigUseCase;
import contactsync.ContactsSyncDataSource;
import syncworker.ContactsSyncWorkerUseCase;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import loyalty.terms.GetHistorySettingsUseCase;
import javax.inject.Provider;
import app.navigation.NavigationRouter;
import app.contacts3.ContactsPermissionUseCase;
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
public final class FindYourFriendsViewModelImpl_Factory implements Factory<FindYourFriendsViewModelImpl> {
  // Providers are stored unresolved and are only asked for values inside get, so nothing the view
  // model needs is built when the factory itself is created.
  private final Provider<GetFindYourFriendsConfigUseCase> getFindYourFriendsConfigUseCaseProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<GetHistorySettingsUseCase> getHistorySettingsUseCaseProvider;

  private final Provider<ContactsPermissionUseCase> permissionUseCaseProvider;

  private final Provider<ContactsSyncWorkerUseCase> contactsSyncWorkerUseCaseProvider;

  private final Provider<ContactsSyncDataSource> contactsSyncDataSourceProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  // Arguments arrive in the same order as the view model's constructor, and create and newInstance
  // keep that order too. Adding or reordering a dependency therefore means changing all three
  // signatures together.
  public FindYourFriendsViewModelImpl_Factory(
      Provider<GetFindYourFriendsConfigUseCase> getFindYourFriendsConfigUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<GetHistorySettingsUseCase> getHistorySettingsUseCaseProvider,
      Provider<ContactsPermissionUseCase> permissionUseCaseProvider,
      Provider<ContactsSyncWorkerUseCase> contactsSyncWorkerUseCaseProvider,
      Provider<ContactsSyncDataSource> contactsSyncDataSourceProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    this.getFindYourFriendsConfigUseCaseProvider = getFindYourFriendsConfigUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.getHistorySettingsUseCaseProvider = getHistorySettingsUseCaseProvider;
    this.permissionUseCaseProvider = permissionUseCaseProvider;
    this.contactsSyncWorkerUseCaseProvider = contactsSyncWorkerUseCaseProvider;
    this.contactsSyncDataSourceProvider = contactsSyncDataSourceProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public FindYourFriendsViewModelImpl get() {
    // Each call resolves every provider again, so each get returns a new view model. Whether the
    // dependencies inside it are shared between calls depends only on how each provider is scoped.
    return newInstance(getFindYourFriendsConfigUseCaseProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), getHistorySettingsUseCaseProvider.get(), permissionUseCaseProvider.get(), contactsSyncWorkerUseCaseProvider.get(), contactsSyncDataSourceProvider.get(), trackerProvider.get());
  }

  // Static entry point for building the factory; it only forwards the providers and resolves none
  // of them.
  public static FindYourFriendsViewModelImpl_Factory create(
      Provider<GetFindYourFriendsConfigUseCase> getFindYourFriendsConfigUseCaseProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<GetHistorySettingsUseCase> getHistorySettingsUseCaseProvider,
      Provider<ContactsPermissionUseCase> permissionUseCaseProvider,
      Provider<ContactsSyncWorkerUseCase> contactsSyncWorkerUseCaseProvider,
      Provider<ContactsSyncDataSource> contactsSyncDataSourceProvider,
      Provider<AnalyticsTracker> trackerProvider) {
    return new FindYourFriendsViewModelImpl_Factory(getFindYourFriendsConfigUseCaseProvider, dispatcherProvider, navigatorProvider, getHistorySettingsUseCaseProvider, permissionUseCaseProvider, contactsSyncWorkerUseCaseProvider, contactsSyncDataSourceProvider, trackerProvider);
  }

  public static FindYourFriendsViewModelImpl newInstance(
      GetFindYourFriendsConfigUseCase getFindYourFriendsConfigUseCase,
      CoroutineDispatcherProvider2 dispatcher, NavigationRouter navigator,
      GetHistorySettingsUseCase getHistorySettingsUseCase,
      ContactsPermissionUseCase permissionUseCase,
      ContactsSyncWorkerUseCase contactsSyncWorkerUseCase,
      ContactsSyncDataSource contactsSyncDataSource, AnalyticsTracker tracker) {
    // Arguments are passed by position, so they must follow the constructor's parameter order
    // exactly.
    return new FindYourFriendsViewModelImpl(getFindYourFriendsConfigUseCase, dispatcher, navigator, getHistorySettingsUseCase, permissionUseCase, contactsSyncWorkerUseCase, contactsSyncDataSource, tracker);
  }
}
