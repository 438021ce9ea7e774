/*
 * Builds CreateCommunityViewModelImpl instances for Dagger from five Provider fields that are
 * stored once and never reassigned. Each get() call asks every provider for a value and hands the
 * results, in a fixed order, to newInstance, which calls the view model's constructor. Callers
 * obtain the factory through create(...) or the constructor, which take the same five providers in
 * the same order.
 */
package com.zalroria.coto.features.createcommunity.communityinfo.presentations.viewmodels;

import app.community.usecase.CommunityMediaSource;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;
import usecase2.TokenUseCaseFactory;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateCommunityViewModelImpl_Factory implements Factory<CreateCommunityViewModelImpl> {
  /**
   * Like every provider here, this one is queried again on each get(), so whether the same router
   * comes back each time depends on how the provider is bound.
   */
  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  /**
   * Yields a TokenUseCaseFactory, which becomes the third constructor argument of the view model.
   */
  private final Provider<TokenUseCaseFactory> nameAndDescriptionInputValidatorProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  /**
   * Yields a CommunityMediaSource, which is passed last to the view model constructor.
   */
  private final Provider<CommunityMediaSource> validateCommunityUseCaseProvider;

  public CreateCommunityViewModelImpl_Factory(Provider<NavigationRouter> navigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<TokenUseCaseFactory> nameAndDescriptionInputValidatorProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<CommunityMediaSource> validateCommunityUseCaseProvider) {
    this.navigatorProvider = navigatorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.nameAndDescriptionInputValidatorProvider = nameAndDescriptionInputValidatorProvider;
    this.trackerProvider = trackerProvider;
    this.validateCommunityUseCaseProvider = validateCommunityUseCaseProvider;
  }

  /**
   * Resolves the five providers left to right on every call and returns a new view model each
   * time, since nothing is cached in this factory.
   */
  @Override
  public CreateCommunityViewModelImpl get() {
    return newInstance(navigatorProvider.get(), dispatcherProvider.get(), nameAndDescriptionInputValidatorProvider.get(), trackerProvider.get(), validateCommunityUseCaseProvider.get());
  }

  /**
   * Static entry point that only wraps the constructor, with the same parameter order.
   */
  public static CreateCommunityViewModelImpl_Factory create(
      Provider<NavigationRouter> navigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<TokenUseCaseFactory> nameAndDescriptionInputValidatorProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<CommunityMediaSource> validateCommunityUseCaseProvider) {
    return new CreateCommunityViewModelImpl_Factory(navigatorProvider, dispatcherProvider, nameAndDescriptionInputValidatorProvider, trackerProvider, validateCommunityUseCaseProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the view model without going
   * through the provider lookups in get().
   */
  public static CreateCommunityViewModelImpl newInstance(NavigationRouter navigator,
      CoroutineDispatcherProvider2 dispatcher,
      TokenUseCaseFactory nameAndDescriptionInputValidator, AnalyticsTracker tracker,
      CommunityMediaSource validateCommunityUseCase) {
    return new CreateCommunityViewModelImpl(navigator, dispatcher, nameAndDescriptionInputValidator, tracker, validateCommunityUseCase);
  }
}
