/*
 * Builds ContentModerationViewModelImpl objects on demand for Dagger. The factory keeps ten
 * Provider handles. Each get() call reads one value from each provider and passes them, in a fixed
 * order, through the static newInstance to the view model constructor. create and the constructor
 * only store the providers. The factory holds no mutable state and caches no view model, so
 * whether mappers or use cases are shared between instances depends on each provider's own
 * scoping.
 */
package com.zalroria.coto.features.communityprofile.profilescreen.presentation.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import moderation.ContentModerationResponseMapper;
import moderation.ModerationRowItemMapper;
import app.community.usecase.CommunityMemberSource;
import app.community.usecase.GetContentModerationUseCase;
import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.navigation.NavigationRouter;
import app.tracking.AnalyticsTracker;
import app.userlist.flow.ConnectionSession;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import community.cards.EmbedContentMapper;

/**
 * Both metadata annotations are empty, so no scope and no qualifier is recorded for this binding
 * or for any of its ten inputs.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ContentModerationViewModelImpl_Factory implements Factory<ContentModerationViewModelImpl> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  /**
   * This provider yields a ConnectionSession, stored under the name dataProvider, and it fills the
   * fourth slot in every argument list here.
   */
  private final Provider<ConnectionSession> dataProvider;

  private final Provider<GetContentModerationUseCase> getContentModerationUseCaseProvider;

  private final Provider<ContentModerationResponseMapper> contentModerationResponseMapperProvider;

  private final Provider<ModerationRowItemMapper> moderationRowItemMapperProvider;

  /**
   * This holds a CommunityMemberSource, despite its name, and it goes in the eighth slot. It must
   * keep that position in get(), create and newInstance, or it would reach a different constructor
   * parameter.
   */
  private final Provider<CommunityMemberSource> reportActionUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<EmbedContentMapper> embedContentMapperProvider;

  /**
   * The constructor only stores the providers and reads none of them, so building the factory
   * cannot fail on a missing dependency. Any failure surfaces on the first get().
   */
  public ContentModerationViewModelImpl_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<ConnectionSession> dataProvider,
      Provider<GetContentModerationUseCase> getContentModerationUseCaseProvider,
      Provider<ContentModerationResponseMapper> contentModerationResponseMapperProvider,
      Provider<ModerationRowItemMapper> moderationRowItemMapperProvider,
      Provider<CommunityMemberSource> reportActionUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<EmbedContentMapper> embedContentMapperProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.dataProvider = dataProvider;
    this.getContentModerationUseCaseProvider = getContentModerationUseCaseProvider;
    this.contentModerationResponseMapperProvider = contentModerationResponseMapperProvider;
    this.moderationRowItemMapperProvider = moderationRowItemMapperProvider;
    this.reportActionUseCaseProvider = reportActionUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.embedContentMapperProvider = embedContentMapperProvider;
  }

  @Override
  public ContentModerationViewModelImpl get() {
    // The providers are read once each, in field order, and the results go to newInstance. Each
    // call yields a new view model. If a provider throws, the exception propagates and nothing is
    // built.
    return newInstance(savedStateHandleProvider.get(), dispatcherProvider.get(), navigatorProvider.get(), dataProvider.get(), getContentModerationUseCaseProvider.get(), contentModerationResponseMapperProvider.get(), moderationRowItemMapperProvider.get(), reportActionUseCaseProvider.get(), trackerProvider.get(), embedContentMapperProvider.get());
  }

  /**
   * create is the static form of the constructor. It returns a fresh factory on every call over
   * the same ten providers.
   */
  public static ContentModerationViewModelImpl_Factory create(
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider, Provider<ConnectionSession> dataProvider,
      Provider<GetContentModerationUseCase> getContentModerationUseCaseProvider,
      Provider<ContentModerationResponseMapper> contentModerationResponseMapperProvider,
      Provider<ModerationRowItemMapper> moderationRowItemMapperProvider,
      Provider<CommunityMemberSource> reportActionUseCaseProvider,
      Provider<AnalyticsTracker> trackerProvider,
      Provider<EmbedContentMapper> embedContentMapperProvider) {
    return new ContentModerationViewModelImpl_Factory(savedStateHandleProvider, dispatcherProvider, navigatorProvider, dataProvider, getContentModerationUseCaseProvider, contentModerationResponseMapperProvider, moderationRowItemMapperProvider, reportActionUseCaseProvider, trackerProvider, embedContentMapperProvider);
  }

  /**
   * newInstance takes values that are already resolved and passes them positionally to the
   * ContentModerationViewModelImpl constructor, so it can build a view model without any
   * providers.
   */
  public static ContentModerationViewModelImpl newInstance(SavedStateHandle savedStateHandle,
      CoroutineDispatcherProvider2 dispatcher, NavigationRouter navigator, ConnectionSession data,
      GetContentModerationUseCase getContentModerationUseCase,
      ContentModerationResponseMapper contentModerationResponseMapper,
      ModerationRowItemMapper moderationRowItemMapper,
      CommunityMemberSource reportActionUseCase, AnalyticsTracker tracker,
      EmbedContentMapper embedContentMapper) {
    return new ContentModerationViewModelImpl(savedStateHandle, dispatcher, navigator, data, getContentModerationUseCase, contentModerationResponseMapper, moderationRowItemMapper, reportActionUseCase, tracker, embedContentMapper);
  }
}
