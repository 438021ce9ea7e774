/*
 * Builds WelcomeAuthViewModel objects for dependency injection from eight javax.inject providers
 * held in fields. The static create method and the constructor only store the providers. Each call
 * to get pulls one value from every provider, in constructor-argument order, and hands them to
 * newInstance, which calls the view model's constructor. newInstance can also be called directly
 * with ready-made values, which bypasses the providers. The factory keeps no state besides the
 * provider references, so one factory can serve any number of get calls.
 */
package com.zalroria.coto.auth.welcome.presentation.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.navigation.NavigationRouter;

import app.auth2.GetPrivacyPolicyURLUseCase;
import app.auth2.DelegatingUseCase;

import javax.inject.Provider;

import app.tracking.AnalyticsTracker;

import loyalty.terms.LocalConfigUseCase;

import app.core.dispatcher.CoroutineDispatcherProvider2;

import data.remote.ContentPager;

import app.general.extensions.RemoteImageHandler;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class WelcomeAuthViewModel_Factory implements Factory<WelcomeAuthViewModel> {
  /**
   * Provider fields are final and set once in the constructor. None is checked for null, so a null
   * provider shows up only as a NullPointerException at the first get call.
   */
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<DelegatingUseCase> termsAndConditionsURLUseCaseProvider;

  private final Provider<GetPrivacyPolicyURLUseCase> getPrivacyPolicyURLUseCaseProvider;

  private final Provider<LocalConfigUseCase> getConfigUseCaseProvider;

  private final Provider<RemoteImageHandler> remoteImageHandlerProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<ContentPager> permissionDataSourceProvider;

  /**
   * Arguments are stored as given. Their order must match the parameter order of create and
   * newInstance, since all three pass values by position.
   */
  public WelcomeAuthViewModel_Factory(Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<DelegatingUseCase> termsAndConditionsURLUseCaseProvider,
      Provider<GetPrivacyPolicyURLUseCase> getPrivacyPolicyURLUseCaseProvider,
      Provider<LocalConfigUseCase> getConfigUseCaseProvider,
      Provider<RemoteImageHandler> remoteImageHandlerProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ContentPager> permissionDataSourceProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.termsAndConditionsURLUseCaseProvider = termsAndConditionsURLUseCaseProvider;
    this.getPrivacyPolicyURLUseCaseProvider = getPrivacyPolicyURLUseCaseProvider;
    this.getConfigUseCaseProvider = getConfigUseCaseProvider;
    this.remoteImageHandlerProvider = remoteImageHandlerProvider;
    this.trackerProvider = trackerProvider;
    this.permissionDataSourceProvider = permissionDataSourceProvider;
  }

  @Override
  public WelcomeAuthViewModel get() {
    // Every call goes through new inside newInstance, so each get yields a distinct
    // WelcomeAuthViewModel. Whether the dependencies inside it are shared depends on what each
    // provider returns.
    return newInstance(dispatcherProvider.get(), navigatorProvider.get(), termsAndConditionsURLUseCaseProvider.get(), getPrivacyPolicyURLUseCaseProvider.get(), getConfigUseCaseProvider.get(), remoteImageHandlerProvider.get(), trackerProvider.get(), permissionDataSourceProvider.get());
  }

  /**
   * Unlike the key factory for this view model, this returns a fresh factory on every call rather
   * than a shared instance.
   */
  public static WelcomeAuthViewModel_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<DelegatingUseCase> termsAndConditionsURLUseCaseProvider,
      Provider<GetPrivacyPolicyURLUseCase> getPrivacyPolicyURLUseCaseProvider,
      Provider<LocalConfigUseCase> getConfigUseCaseProvider,
      Provider<RemoteImageHandler> remoteImageHandlerProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ContentPager> permissionDataSourceProvider) {
    return new WelcomeAuthViewModel_Factory(dispatcherProvider, navigatorProvider, termsAndConditionsURLUseCaseProvider, getPrivacyPolicyURLUseCaseProvider, getConfigUseCaseProvider, remoteImageHandlerProvider, trackerProvider, permissionDataSourceProvider);
  }

  /**
   * The eight parameters all have different types, so a misordered call fails to compile rather
   * than wiring the wrong dependency.
   */
  public static WelcomeAuthViewModel newInstance(CoroutineDispatcherProvider2 dispatcher,
      NavigationRouter navigator, DelegatingUseCase termsAndConditionsURLUseCase,
      GetPrivacyPolicyURLUseCase getPrivacyPolicyURLUseCase, LocalConfigUseCase getConfigUseCase,
      RemoteImageHandler remoteImageHandler, AnalyticsTracker tracker,
      ContentPager permissionDataSource) {
    return new WelcomeAuthViewModel(dispatcher, navigator, termsAndConditionsURLUseCase, getPrivacyPolicyURLUseCase, getConfigUseCase, remoteImageHandler, tracker, permissionDataSource);
  }
}
