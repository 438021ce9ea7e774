/*
 * Builds UserProfileViewModel instances from twenty-two dependencies, each reached through its own
 * javax.inject Provider. The providers are handed in once, through the constructor or the static
 * create method, and kept in final fields, and nothing is resolved at that point. Each call to get
 * then asks every provider for a value, in field order, and passes the results to newInstance,
 * which calls the view model constructor with them in the same positions. newInstance can also be
 * called directly with ready-made objects when no providers are involved.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.contactsync.ContactsSyncScheduler;
import app.contacts3.ContactsPermissionUseCase;
import app.event.UserEvent;
import app.general.extensions.Resource;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;
import connections.LegacyConnectionStatusCache;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import flow.Emitter;
import loyalty.terms.GetCotoRewardsPageUseCase;
import loyalty.terms.GetNftLandingPageUseCase;
import loyalty.terms.GetTermsAndConditionForLoyaltyProgramUseCase;
import loyalty.terms.LocalConfigUseCase;
import onboarding.PreferencesFirstTimeProvider;
import pe.ToolTipSessionCache;
import referral.cache.ReferralConfigCache;
import user.connection.usecase.FetchUserConnectionAlt;
import user.connection.usecase.FetchUserConnectionQuaternary;
import usecase2.FlowCursorUseCase;
import app.user.injection.SearchUseCase;
import app.user.injection.SessionProviderFactory;
import app.user.injection.UserInfoFactory;

import javax.inject.Provider;

/**
 * The two metadata annotations carry no values, so they list no scope and no qualifiers for the
 * view model or for any of its inputs.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class UserProfileViewModel_Factory implements Factory<UserProfileViewModel> {
  /**
   * Every field is final and set once by the constructor. Holding the Provider rather than its
   * value lets each get call fetch the dependency at that moment instead of capturing one at
   * construction.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<Emitter<UserEvent>> userEventBusProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  private final Provider<SearchUseCase> getUserProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<LocalConfigUseCase> getConfigProvider;

  private final Provider<Resource> resourceProvider;

  private final Provider<GetTermsAndConditionForLoyaltyProgramUseCase> getTermsAndConditionForLoyaltyProgramUseCaseProvider;

  private final Provider<GetCotoRewardsPageUseCase> cotoRewardsPageUseCaseProvider;

  private final Provider<GetNftLandingPageUseCase> nftLandingPageUseCaseProvider;

  private final Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider;

  private final Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider;

  private final Provider<PreferencesFirstTimeProvider> firstTimeOnUserProfileUseCaseProvider;

  private final Provider<SessionProviderFactory> blockUserUseCaseProvider;

  private final Provider<UserInfoFactory> isUserBlockedUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<ToolTipSessionCache> toolTipSessionCacheUseCaseProvider;

  private final Provider<ContactsPermissionUseCase> permissionUseCaseProvider;

  private final Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider;

  private final Provider<ContactsSyncScheduler> contactsSyncWorkManageProvider;

  private final Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider;

  /**
   * The constructor only stores references and checks none of them. A null provider passes here
   * and fails with a NullPointerException the first time get reaches it. create relies on this
   * parameter order, so both lists must stay aligned.
   */
  public UserProfileViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Emitter<UserEvent>> userEventBusProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<SearchUseCase> getUserProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<LocalConfigUseCase> getConfigProvider, Provider<Resource> resourceProvider,
      Provider<GetTermsAndConditionForLoyaltyProgramUseCase> getTermsAndConditionForLoyaltyProgramUseCaseProvider,
      Provider<GetCotoRewardsPageUseCase> cotoRewardsPageUseCaseProvider,
      Provider<GetNftLandingPageUseCase> nftLandingPageUseCaseProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<PreferencesFirstTimeProvider> firstTimeOnUserProfileUseCaseProvider,
      Provider<SessionProviderFactory> blockUserUseCaseProvider,
      Provider<UserInfoFactory> isUserBlockedUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ToolTipSessionCache> toolTipSessionCacheUseCaseProvider,
      Provider<ContactsPermissionUseCase> permissionUseCaseProvider,
      Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider,
      Provider<ContactsSyncScheduler> contactsSyncWorkManageProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider) {
    // Each argument is copied into the field of the same name. Adding a dependency means a new
    // field, a new parameter here, in create and in newInstance, and a new entry in get.
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.userEventBusProvider = userEventBusProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.getUserProvider = getUserProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getConfigProvider = getConfigProvider;
    this.resourceProvider = resourceProvider;
    this.getTermsAndConditionForLoyaltyProgramUseCaseProvider = getTermsAndConditionForLoyaltyProgramUseCaseProvider;
    this.cotoRewardsPageUseCaseProvider = cotoRewardsPageUseCaseProvider;
    this.nftLandingPageUseCaseProvider = nftLandingPageUseCaseProvider;
    this.addConnectionRequestUseCaseProvider = addConnectionRequestUseCaseProvider;
    this.withdrawConnectionRequestUseCaseProvider = withdrawConnectionRequestUseCaseProvider;
    this.firstTimeOnUserProfileUseCaseProvider = firstTimeOnUserProfileUseCaseProvider;
    this.blockUserUseCaseProvider = blockUserUseCaseProvider;
    this.isUserBlockedUseCaseProvider = isUserBlockedUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.toolTipSessionCacheUseCaseProvider = toolTipSessionCacheUseCaseProvider;
    this.permissionUseCaseProvider = permissionUseCaseProvider;
    this.connectionsForYouCacheUseCaseProvider = connectionsForYouCacheUseCaseProvider;
    this.contactsSyncWorkManageProvider = contactsSyncWorkManageProvider;
    this.referralCachedConfigsUseCaseProvider = referralCachedConfigsUseCaseProvider;
  }

  /**
   * Each call produces a new UserProfileViewModel, because newInstance always uses new. Only the
   * dependencies may be shared, depending on what each provider hands back.
   */
  @Override
  public UserProfileViewModel get() {
    // Providers are queried left to right, SavedStateHandle first and ReferralConfigCache last. If
    // one throws, the ones after it are never asked and no view model is built. Each argument
    // position must match the newInstance signature one for one.
    return newInstance(savedStateHandleProvider.get(), userEventBusProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), getUserProvider.get(), getUserIdUseCaseProvider.get(), getConfigProvider.get(), resourceProvider.get(), getTermsAndConditionForLoyaltyProgramUseCaseProvider.get(), cotoRewardsPageUseCaseProvider.get(), nftLandingPageUseCaseProvider.get(), addConnectionRequestUseCaseProvider.get(), withdrawConnectionRequestUseCaseProvider.get(), firstTimeOnUserProfileUseCaseProvider.get(), blockUserUseCaseProvider.get(), isUserBlockedUseCaseProvider.get(), trackerProvider.get(), toolTipSessionCacheUseCaseProvider.get(), permissionUseCaseProvider.get(), connectionsForYouCacheUseCaseProvider.get(), contactsSyncWorkManageProvider.get(), referralCachedConfigsUseCaseProvider.get());
  }

  /**
   * create does the same as the constructor but as a static entry point. It takes the same
   * twenty-two providers in the same order and returns a fresh factory on every call, with no
   * caching.
   */
  public static UserProfileViewModel_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<Emitter<UserEvent>> userEventBusProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<SearchUseCase> getUserProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<LocalConfigUseCase> getConfigProvider, Provider<Resource> resourceProvider,
      Provider<GetTermsAndConditionForLoyaltyProgramUseCase> getTermsAndConditionForLoyaltyProgramUseCaseProvider,
      Provider<GetCotoRewardsPageUseCase> cotoRewardsPageUseCaseProvider,
      Provider<GetNftLandingPageUseCase> nftLandingPageUseCaseProvider,
      Provider<FetchUserConnectionAlt> addConnectionRequestUseCaseProvider,
      Provider<FetchUserConnectionQuaternary> withdrawConnectionRequestUseCaseProvider,
      Provider<PreferencesFirstTimeProvider> firstTimeOnUserProfileUseCaseProvider,
      Provider<SessionProviderFactory> blockUserUseCaseProvider,
      Provider<UserInfoFactory> isUserBlockedUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<ToolTipSessionCache> toolTipSessionCacheUseCaseProvider,
      Provider<ContactsPermissionUseCase> permissionUseCaseProvider,
      Provider<LegacyConnectionStatusCache> connectionsForYouCacheUseCaseProvider,
      Provider<ContactsSyncScheduler> contactsSyncWorkManageProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider) {
    // The arguments are forwarded unchanged and in order. All twenty-two provider types are
    // distinct, so a swapped pair here fails to compile rather than wiring the wrong dependency.
    return new UserProfileViewModel_Factory(savedStateHandleProvider, userEventBusProvider, dispatcherProvider, navigatorProvider, getUserProvider, getUserIdUseCaseProvider, getConfigProvider, resourceProvider, getTermsAndConditionForLoyaltyProgramUseCaseProvider, cotoRewardsPageUseCaseProvider, nftLandingPageUseCaseProvider, addConnectionRequestUseCaseProvider, withdrawConnectionRequestUseCaseProvider, firstTimeOnUserProfileUseCaseProvider, blockUserUseCaseProvider, isUserBlockedUseCaseProvider, trackerProvider, toolTipSessionCacheUseCaseProvider, permissionUseCaseProvider, connectionsForYouCacheUseCaseProvider, contactsSyncWorkManageProvider, referralCachedConfigsUseCaseProvider);
  }

  /**
   * newInstance skips providers entirely: the caller passes already-resolved objects and gets a
   * view model built directly from them. get delegates here, so both paths construct the view
   * model the same way.
   */
  public static UserProfileViewModel newInstance(SavedStateHandle savedStateHandle,
      Emitter<UserEvent> userEventBus, CoroutineDispatcherProvider2 dispatcher,
      NavigationRouter navigator, SearchUseCase getUser, FlowCursorUseCase getUserIdUseCase,
      LocalConfigUseCase getConfig, Resource resource,
      GetTermsAndConditionForLoyaltyProgramUseCase getTermsAndConditionForLoyaltyProgramUseCase,
      GetCotoRewardsPageUseCase cotoRewardsPageUseCase,
      GetNftLandingPageUseCase nftLandingPageUseCase,
      FetchUserConnectionAlt addConnectionRequestUseCase,
      FetchUserConnectionQuaternary withdrawConnectionRequestUseCase,
      PreferencesFirstTimeProvider firstTimeOnUserProfileUseCase,
      SessionProviderFactory blockUserUseCase, UserInfoFactory isUserBlockedUseCase,
      AnalyticsTracker tracker, ToolTipSessionCache toolTipSessionCacheUseCase,
      ContactsPermissionUseCase permissionUseCase,
      LegacyConnectionStatusCache connectionsForYouCacheUseCase,
      ContactsSyncScheduler contactsSyncWorkManage,
      ReferralConfigCache referralCachedConfigsUseCase) {
    // No argument is checked or transformed here. The order matches get and must match the
    // UserProfileViewModel constructor, which receives the values exactly as passed, nulls
    // included.
    return new UserProfileViewModel(savedStateHandle, userEventBus, dispatcher, navigator, getUser, getUserIdUseCase, getConfig, resource, getTermsAndConditionForLoyaltyProgramUseCase, cotoRewardsPageUseCase, nftLandingPageUseCase, addConnectionRequestUseCase, withdrawConnectionRequestUseCase, firstTimeOnUserProfileUseCase, blockUserUseCase, isUserBlockedUseCase, tracker, toolTipSessionCacheUseCase, permissionUseCase, connectionsForYouCacheUseCase, contactsSyncWorkManage, referralCachedConfigsUseCase);
  }
}
