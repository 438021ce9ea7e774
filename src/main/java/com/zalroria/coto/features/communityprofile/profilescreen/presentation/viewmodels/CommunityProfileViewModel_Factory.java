/*
 * Builds CommunityProfileViewModel objects on demand for Dagger. The factory keeps fifteen
 * Provider handles. Each get() call reads one value from every provider and passes them, in a
 * fixed order, to the static newInstance, which calls the view model constructor. create and the
 * constructor only store the providers. The factory holds no mutable state and caches no view
 * model, so any sharing of a dependency between view models depends on how each provider is
 * scoped.
 */
package com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import app.community.usecase.CommunityCoordinator;
import app.community.usecase.CommunityProfileFirstTimeFlag;
import app.community.usecase.CommunityRequestUseCases;
import app.community.usecase.GetCommunityUseCase;
import app.community.usecase.GetShareLinkUseCase;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.event.CommunityEvent;
import app.general.extensions.Resource;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import flow.Emitter;

import javax.inject.Provider;

import loyalty.terms.LocalConfigUseCase;

import pe.ToolTipSessionCache;

import referral.cache.ReferralConfigCache;

import usecase2.FlowCursorUseCase;

/**
 * Both metadata annotations are empty, so no scope annotation and no qualifier is recorded for
 * this binding or for any of its fifteen inputs.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommunityProfileViewModel_Factory implements Factory<CommunityProfileViewModel> {
  /**
   * Each field is a Provider, not a resolved value, so no dependency is created when the factory
   * is built; values are fetched only inside get().
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  /**
   * The field name and its type differ. What binds it to the view model is its position, fourth in
   * the argument lists of get(), create and newInstance, so reordering any of those lists would
   * pass it to a different constructor parameter.
   */
  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider;

  /**
   * This holds a CommunityCoordinator, despite its name, and it goes in the sixth slot. Like every
   * field here, it must stay in the same position in all three argument lists.
   */
  private final Provider<CommunityCoordinator> getCommunityRulesUseCaseProvider;

  private final Provider<GetShareLinkUseCase> getCommunityShareLinkUseCaseProvider;

  private final Provider<CommunityRequestUseCases> communityRequestUseCasesProvider;

  private final Provider<CommunityProfileFirstTimeFlag> firstTimeOnCommunityProfileUseCaseProvider;

  private final Provider<LocalConfigUseCase> getConfigProvider;

  private final Provider<Resource> resourceProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  /**
   * The provider yields an Emitter parameterised with CommunityEvent. Only that generic type is
   * recorded here, so any binding for it must match Emitter<CommunityEvent> exactly.
   */
  private final Provider<Emitter<CommunityEvent>> communityEventProvider;

  private final Provider<ToolTipSessionCache> toolTipSessionCacheUseCaseProvider;

  private final Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider;

  /**
   * The constructor only assigns the fifteen fields and calls no provider. A dependency that is
   * missing or fails therefore shows up on the first get(), not when the factory is built.
   */
  public CommunityProfileViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider,
      Provider<CommunityCoordinator> getCommunityRulesUseCaseProvider,
      Provider<GetShareLinkUseCase> getCommunityShareLinkUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<CommunityProfileFirstTimeFlag> firstTimeOnCommunityProfileUseCaseProvider,
      Provider<LocalConfigUseCase> getConfigProvider, Provider<Resource> resourceProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<Emitter<CommunityEvent>> communityEventProvider,
      Provider<ToolTipSessionCache> toolTipSessionCacheUseCaseProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getCommunityByIdUseCaseProvider = getCommunityByIdUseCaseProvider;
    this.getCommunityRulesUseCaseProvider = getCommunityRulesUseCaseProvider;
    this.getCommunityShareLinkUseCaseProvider = getCommunityShareLinkUseCaseProvider;
    this.communityRequestUseCasesProvider = communityRequestUseCasesProvider;
    this.firstTimeOnCommunityProfileUseCaseProvider = firstTimeOnCommunityProfileUseCaseProvider;
    this.getConfigProvider = getConfigProvider;
    this.resourceProvider = resourceProvider;
    this.trackerProvider = trackerProvider;
    this.communityEventProvider = communityEventProvider;
    this.toolTipSessionCacheUseCaseProvider = toolTipSessionCacheUseCaseProvider;
    this.referralCachedConfigsUseCaseProvider = referralCachedConfigsUseCaseProvider;
  }

  @Override
  public CommunityProfileViewModel get() {
    // The providers are read once each, left to right in field order, and their values go straight
    // to newInstance. Every call builds a new view model. If a provider throws, the exception
    // propagates and no view model is created, and providers earlier in the list have already been
    // read.
    return newInstance(savedStateHandleProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), getUserIdUseCaseProvider.get(), getCommunityByIdUseCaseProvider.get(), getCommunityRulesUseCaseProvider.get(), getCommunityShareLinkUseCaseProvider.get(), communityRequestUseCasesProvider.get(), firstTimeOnCommunityProfileUseCaseProvider.get(), getConfigProvider.get(), resourceProvider.get(), trackerProvider.get(), communityEventProvider.get(), toolTipSessionCacheUseCaseProvider.get(), referralCachedConfigsUseCaseProvider.get());
  }

  /**
   * create is the static form of the constructor. It returns a new factory on each call, wraps the
   * same fifteen providers unchanged and caches nothing.
   */
  public static CommunityProfileViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<GetCommunityUseCase> getCommunityByIdUseCaseProvider,
      Provider<CommunityCoordinator> getCommunityRulesUseCaseProvider,
      Provider<GetShareLinkUseCase> getCommunityShareLinkUseCaseProvider,
      Provider<CommunityRequestUseCases> communityRequestUseCasesProvider,
      Provider<CommunityProfileFirstTimeFlag> firstTimeOnCommunityProfileUseCaseProvider,
      Provider<LocalConfigUseCase> getConfigProvider, Provider<Resource> resourceProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<Emitter<CommunityEvent>> communityEventProvider,
      Provider<ToolTipSessionCache> toolTipSessionCacheUseCaseProvider,
      Provider<ReferralConfigCache> referralCachedConfigsUseCaseProvider) {
    return new CommunityProfileViewModel_Factory(savedStateHandleProvider, dispatcherProvider, navigatorProvider, getUserIdUseCaseProvider, getCommunityByIdUseCaseProvider, getCommunityRulesUseCaseProvider, getCommunityShareLinkUseCaseProvider, communityRequestUseCasesProvider, firstTimeOnCommunityProfileUseCaseProvider, getConfigProvider, resourceProvider, trackerProvider, communityEventProvider, toolTipSessionCacheUseCaseProvider, referralCachedConfigsUseCaseProvider);
  }

  /**
   * newInstance takes values that are already resolved, with no providers, and passes them
   * positionally to the CommunityProfileViewModel constructor. The parameter order here sets which
   * value reaches which constructor argument.
   */
  public static CommunityProfileViewModel newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcherProvider2 dispatcher, NavigationRouter navigator,
      FlowCursorUseCase getUserIdUseCase, GetCommunityUseCase getCommunityByIdUseCase,
      CommunityCoordinator getCommunityRulesUseCase,
      GetShareLinkUseCase getCommunityShareLinkUseCase,
      CommunityRequestUseCases communityRequestUseCases,
      CommunityProfileFirstTimeFlag firstTimeOnCommunityProfileUseCase,
      LocalConfigUseCase getConfig, Resource resource, AnalyticsTracker tracker,
      Emitter<CommunityEvent> communityEvent, ToolTipSessionCache toolTipSessionCacheUseCase,
      ReferralConfigCache referralCachedConfigsUseCase) {
    return new CommunityProfileViewModel(savedStateHandle, dispatcher, navigator, getUserIdUseCase, getCommunityByIdUseCase, getCommunityRulesUseCase, getCommunityShareLinkUseCase, communityRequestUseCases, firstTimeOnCommunityProfileUseCase, getConfig, resource, tracker, communityEvent, toolTipSessionCacheUseCase, referralCachedConfigsUseCase);
  }
}
