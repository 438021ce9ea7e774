/*
 * Builds ReportViewModelImpl instances for Dagger in the same way as the post-comment factory.
 * Eleven Providers are stored without being resolved. Each get call pulls one value from each of
 * them and passes the values, in constructor order, to newInstance, which calls the
 * ReportViewModelImpl constructor. No instance is cached, so every get returns a new view model,
 * and sharing of dependencies between view models is decided only by the Providers' own scoping.
 * create and newInstance offer static routes to the factory and to a view model built from
 * ready-made dependencies.
 */
package com.zalroria.coto.features.postinteraction.report.presentations.viewmodels;

import app.core.dispatcher.CoroutineDispatcherProvider2;
import app.inject.plain.PlainInjectable;
import app.navigation.NavigationRouter;
import app.source.DelegatingSource;
import app.source.SourceHolder;
import app.tracking.AnalyticsTracker;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import post.GetFeedUseCase;
import post.LikesRepositoryAccess;
import post.MediaRepositoryAccess;
import usecase2.CursorUseCase;
import usecase2.FlowCursorUseCase;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReportViewModelImpl_Factory implements Factory<ReportViewModelImpl> {
  private final Provider<CoroutineDispatcherProvider2> dispatcherProvider;

  private final Provider<NavigationRouter> navigatorProvider;

  /**
   * Values reach the ReportViewModelImpl constructor by position only. The parameter order in get,
   * create and newInstance must therefore stay aligned with that constructor; the field names play
   * no part in the matching.
   */
  private final Provider<GetFeedUseCase> getPostReportReasonsUseCaseProvider;

  private final Provider<DelegatingSource> getUserReportReasonsUseCaseProvider;

  private final Provider<MediaRepositoryAccess> reportPostUseCaseProvider;

  private final Provider<LikesRepositoryAccess> reportCommentUseCaseProvider;

  private final Provider<SourceHolder> reportUserUseCaseProvider;

  private final Provider<FlowCursorUseCase> getUserIdUseCaseProvider;

  private final Provider<CursorUseCase> getAliasIdUseCaseProvider;

  private final Provider<AnalyticsTracker> trackerProvider;

  private final Provider<PlainInjectable> reportReasonListToUiStateMapperProvider;

  public ReportViewModelImpl_Factory(Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<GetFeedUseCase> getPostReportReasonsUseCaseProvider,
      Provider<DelegatingSource> getUserReportReasonsUseCaseProvider,
      Provider<MediaRepositoryAccess> reportPostUseCaseProvider,
      Provider<LikesRepositoryAccess> reportCommentUseCaseProvider,
      Provider<SourceHolder> reportUserUseCaseProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<CursorUseCase> getAliasIdUseCaseProvider, Provider<AnalyticsTracker> trackerProvider,
      Provider<PlainInjectable> reportReasonListToUiStateMapperProvider) {
    // This only stores references and calls no Provider, so constructing the factory has no side
    // effects. A null Provider surfaces as a NullPointerException only on the first get.
    this.dispatcherProvider = dispatcherProvider;
    this.navigatorProvider = navigatorProvider;
    this.getPostReportReasonsUseCaseProvider = getPostReportReasonsUseCaseProvider;
    this.getUserReportReasonsUseCaseProvider = getUserReportReasonsUseCaseProvider;
    this.reportPostUseCaseProvider = reportPostUseCaseProvider;
    this.reportCommentUseCaseProvider = reportCommentUseCaseProvider;
    this.reportUserUseCaseProvider = reportUserUseCaseProvider;
    this.getUserIdUseCaseProvider = getUserIdUseCaseProvider;
    this.getAliasIdUseCaseProvider = getAliasIdUseCaseProvider;
    this.trackerProvider = trackerProvider;
    this.reportReasonListToUiStateMapperProvider = reportReasonListToUiStateMapperProvider;
  }

  /**
   * The eleven Provider.get calls run left to right in argument order, and any exception stops the
   * build. For example, if reportUserUseCaseProvider, the seventh argument, throws, the first six
   * values are dropped and the last four providers are never called.
   */
  @Override
  public ReportViewModelImpl get() {
    return newInstance(dispatcherProvider.get(), navigatorProvider.get(), getPostReportReasonsUseCaseProvider.get(), getUserReportReasonsUseCaseProvider.get(), reportPostUseCaseProvider.get(), reportCommentUseCaseProvider.get(), reportUserUseCaseProvider.get(), getUserIdUseCaseProvider.get(), getAliasIdUseCaseProvider.get(), trackerProvider.get(), reportReasonListToUiStateMapperProvider.get());
  }

  /**
   * This is a static counterpart of the constructor with identical parameters and order. It keeps
   * no cache, so each call returns a distinct factory.
   */
  public static ReportViewModelImpl_Factory create(
      Provider<CoroutineDispatcherProvider2> dispatcherProvider,
      Provider<NavigationRouter> navigatorProvider,
      Provider<GetFeedUseCase> getPostReportReasonsUseCaseProvider,
      Provider<DelegatingSource> getUserReportReasonsUseCaseProvider,
      Provider<MediaRepositoryAccess> reportPostUseCaseProvider,
      Provider<LikesRepositoryAccess> reportCommentUseCaseProvider,
      Provider<SourceHolder> reportUserUseCaseProvider,
      Provider<FlowCursorUseCase> getUserIdUseCaseProvider,
      Provider<CursorUseCase> getAliasIdUseCaseProvider, Provider<AnalyticsTracker> trackerProvider,
      Provider<PlainInjectable> reportReasonListToUiStateMapperProvider) {
    return new ReportViewModelImpl_Factory(dispatcherProvider, navigatorProvider, getPostReportReasonsUseCaseProvider, getUserReportReasonsUseCaseProvider, reportPostUseCaseProvider, reportCommentUseCaseProvider, reportUserUseCaseProvider, getUserIdUseCaseProvider, getAliasIdUseCaseProvider, trackerProvider, reportReasonListToUiStateMapperProvider);
  }

  /**
   * Forwards the eleven arguments unchanged and in order to the ReportViewModelImpl constructor,
   * with no null checks of its own.
   */
  public static ReportViewModelImpl newInstance(CoroutineDispatcherProvider2 dispatcher,
      NavigationRouter navigator, GetFeedUseCase getPostReportReasonsUseCase,
      DelegatingSource getUserReportReasonsUseCase, MediaRepositoryAccess reportPostUseCase,
      LikesRepositoryAccess reportCommentUseCase, SourceHolder reportUserUseCase,
      FlowCursorUseCase getUserIdUseCase, CursorUseCase getAliasIdUseCase,
      AnalyticsTracker tracker, PlainInjectable reportReasonListToUiStateMapper) {
    // A new view model is created on every call, and no reference to it is kept here.
    return new ReportViewModelImpl(dispatcher, navigator, getPostReportReasonsUseCase, getUserReportReasonsUseCase, reportPostUseCase, reportCommentUseCase, reportUserUseCase, getUserIdUseCase, getAliasIdUseCase, tracker, reportReasonListToUiStateMapper);
  }
}
