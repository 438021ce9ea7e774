/*
 * Builds CommunityCategoryViewModelImpl objects for Dagger from fourteen providers. They cover an
 * event emitter, saved state, navigation, dispatching, community lookup, category search, image
 * upload, data updates, owner notification, analytics and referral configuration. The constructor
 * and create only store the providers. get() resolves all fourteen in declaration order and hands
 * the values to newInstance, which calls the view model constructor. Nothing is cached, so every
 * get() yields a new view model from the current provider values; newInstance can be called
 * directly to bypass the providers.
 */
package com.zalroria.coto.features.createcommunity.communitycategories.presentations.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import app.community.usecase.CommunityBanSource;
import app.community.usecase.CommunityEventSource;
import app.community.usecase.CommunityInviteSource;
import app.community.usecase.ContentSearchUseCase;
import app.community.usecase.GetCommunityUseCase;
import app.community.usecase.SendOwnerNotificationUseCase;
import app.community.usecase.UploadCommunityImageUseCase;

import app.event.CommunityEvent;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.core.dispatcher.CoroutineDispatcherProvider2;

import flow.Emitter;

import javax.inject.Provider;

import app.navigation.NavigationRouter;

import referral.cache.ReferralConfigCache;
import referral.cache.ReferralConfigDelegate;

import app.tracking.AnalyticsTracker;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CommunityCategoryViewModelImpl_Factory implements Factory<CommunityCategoryViewModelImpl> {
  // First in every argument list below. The generic type Emitter<CommunityEvent> is part of the
  // Dagger binding key, so a provider for an Emitter of another element type does not satisfy it.
  private final Provider<Emitter<CommunityEvent>> communityEventBusProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<NavigationRouter> screenNavigatorProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  // This provider and the six after it each supply one community-related dependency, passed as
  // constructor arguments five through eleven in field order.
  private final Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider;

  private final Provider<CommunityEventSource> getCategoriesUseCaseProvider;

  private final Provider<ContentSearchUseCase> getCategorySubCategorySearchUseCaseProvider;

  private final Provider<CommunityInviteSource> createCommunityUseCaseProvider;

  private final Provider<UploadCommunityImageUseCase> uploadCommunityImageUseCaseProvider;

  private final Provider<CommunityBanSource> updateCommunityDataUseCaseProvider;

  private final Provider<SendOwnerNotificationUseCase> sendCommunityOwnerNotificationUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  // The two referral dependencies are resolved separately on each get() and become the last two
  // constructor arguments, the delegate before the cache.
  private final Provider<ReferralConfigDelegate> getReferralConfigUseCaseProvider;

  private final Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider;

  public CommunityCategoryViewModelImpl_Factory(
      Provider<Emitter<CommunityEvent>> communityEventBusProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavigationRouter> screenNavigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider,
      Provider<CommunityEventSource> getCategoriesUseCaseProvider,
      Provider<ContentSearchUseCase> getCategorySubCategorySearchUseCaseProvider,
      Provider<CommunityInviteSource> createCommunityUseCaseProvider,
      Provider<UploadCommunityImageUseCase> uploadCommunityImageUseCaseProvider,
      Provider<CommunityBanSource> updateCommunityDataUseCaseProvider,
      Provider<SendOwnerNotificationUseCase> sendCommunityOwnerNotificationUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ReferralConfigDelegate> getReferralConfigUseCaseProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider) {
    // Only stores the providers. Nothing is resolved and nothing is checked for null here, so a
    // broken provider fails only when a view model is first requested.
    this.communityEventBusProvider = communityEventBusProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.screenNavigatorProvider = screenNavigatorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.getCommunityByIdUseCaseProvider = getCommunityByIdUseCaseProvider;
    this.getCategoriesUseCaseProvider = getCategoriesUseCaseProvider;
    this.getCategorySubCategorySearchUseCaseProvider = getCategorySubCategorySearchUseCaseProvider;
    this.createCommunityUseCaseProvider = createCommunityUseCaseProvider;
    this.uploadCommunityImageUseCaseProvider = uploadCommunityImageUseCaseProvider;
    this.updateCommunityDataUseCaseProvider = updateCommunityDataUseCaseProvider;
    this.sendCommunityOwnerNotificationUseCaseProvider = sendCommunityOwnerNotificationUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.getReferralConfigUseCaseProvider = getReferralConfigUseCaseProvider;
    this.referralCachedConfigsUseCaseProvider = referralCachedConfigsUseCaseProvider;
  }

  // Calls get() on each of the fourteen providers in order, then constructs the view model. If one
  // throws, for example trackerProvider as the twelfth, the eleven values already fetched are
  // discarded, no view model is built, and the exception reaches the caller.
  @Override
  public CommunityCategoryViewModelImpl get() {
    return newInstance(communityEventBusProvider.get(), savedStateHandleProvider.get(), screenNavigatorProvider.get(), dispatcherProvider.get(), getCommunityByIdUseCaseProvider.get(), getCategoriesUseCaseProvider.get(), getCategorySubCategorySearchUseCaseProvider.get(), createCommunityUseCaseProvider.get(), uploadCommunityImageUseCaseProvider.get(), updateCommunityDataUseCaseProvider.get(), sendCommunityOwnerNotificationUseCaseProvider.get(), trackerProvider.get(), getReferralConfigUseCaseProvider.get(), referralCachedConfigsUseCaseProvider.get());
  }

  // Returns a new factory per call, whereas the key factory's create returns a single shared
  // instance; the providers are forwarded unchanged in constructor order.
  public static CommunityCategoryViewModelImpl_Factory create(
      Provider<Emitter<CommunityEvent>> communityEventBusProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<NavigationRouter> screenNavigatorProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider,
      Provider<CommunityEventSource> getCategoriesUseCaseProvider,
      Provider<ContentSearchUseCase> getCategorySubCategorySearchUseCaseProvider,
      Provider<CommunityInviteSource> createCommunityUseCaseProvider,
      Provider<UploadCommunityImageUseCase> uploadCommunityImageUseCaseProvider,
      Provider<CommunityBanSource> updateCommunityDataUseCaseProvider,
      Provider<SendOwnerNotificationUseCase> sendCommunityOwnerNotificationUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ReferralConfigDelegate> getReferralConfigUseCaseProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider) {
    return new CommunityCategoryViewModelImpl_Factory(communityEventBusProvider, savedStateHandleProvider, screenNavigatorProvider, dispatcherProvider, getCommunityByIdUseCaseProvider, getCategoriesUseCaseProvider, getCategorySubCategorySearchUseCaseProvider, createCommunityUseCaseProvider, uploadCommunityImageUseCaseProvider, updateCommunityDataUseCaseProvider, sendCommunityOwnerNotificationUseCaseProvider, trackerProvider, getReferralConfigUseCaseProvider, referralCachedConfigsUseCaseProvider);
  }

  // Parameters map by position to the view model constructor. All fourteen types are distinct, so
  // reordering either list is a compile error rather than a silent mix-up; get() supplies
  // SavedStateHandle second, and it arrives as the constructor's second argument.
  public static CommunityCategoryViewModelImpl newInstance(Emitter<CommunityEvent> communityEventBus,
      SavedStateHandle savedStateHandle, NavigationRouter screenNavigator,
      CoroutineDispatcherProvider2 dispatcher, GetCommunityUseCase getCommunityByIdUseCase,
      CommunityEventSource getCategoriesUseCase,
      ContentSearchUseCase getCategorySubCategorySearchUseCase,
      CommunityInviteSource createCommunityUseCase,
      UploadCommunityImageUseCase uploadCommunityImageUseCase,
      CommunityBanSource updateCommunityDataUseCase,
      SendOwnerNotificationUseCase sendCommunityOwnerNotificationUseCase, AnalyticsTracker tracker,
      ReferralConfigDelegate getReferralConfigUseCase,
      ReferralConfigCache referralCachedConfigsUseCase) {
    // The new view model is returned directly, and this factory makes no further calls on it.
    return new CommunityCategoryViewModelImpl(communityEventBus, savedStateHandle, screenNavigator, dispatcher, getCommunityByIdUseCase, getCategoriesUseCase, getCategorySubCategorySearchUseCase, createCommunityUseCase, uploadCommunityImageUseCase, updateCommunityDataUseCase, sendCommunityOwnerNotificationUseCase, tracker, getReferralConfigUseCase, referralCachedConfigsUseCase);
  }
}
