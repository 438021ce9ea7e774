/*
 * Builds the widget state for a feed post row. onRowClick creates a new FeedPostViewModel from the
 * injected dependencies, binds it to the caller's scope and sets the user id. It then wraps the
 * view model, or its post interactor, in one click handler per card action. These handlers, the
 * referral text and currency icon, and the share popup text go into FeedPostWidgetState.from. The
 * resulting state is written to the view model's flow and then given a screen type. Post event
 * observation is launched in the same scope, and a WidgetStateHolder returns the key, the current
 * state, the live flow and the row's feed section.
 */
package feedpost.viewmodel

import app.feedpost.CommentClapClickRef
import app.feedpost.CommentOptionClickRef
import app.feedpost.CommentViewMenuClickReference
import app.feedpost.CommunityJoinClickRef
import app.feedpost.FeedPostViewModel
import app.feedpost.GetCoinsClickHandler
import app.feedpost.ObservePostEventsCoroutine
import app.feedpost.OpenAddCommentRef
import app.feedpost.OpenCommunityReference
import app.feedpost.OpenReadMoreReference
import app.feedpost.OpenSeeAllCommentsRef
import app.feedpost.OpenSeeAllLikesRef
import app.feedpost.OpenUserProfileRef
import app.feedpost.PostCardClickReference
import app.feedpost.PostClapClickRef
import app.feedpost.PostOptionClickHandler
import app.feedpost.PostViewMenuClickReference
import app.feedpost.ScreenEventsShownRef
import app.feedpost.setUserId
import app.navigation.NavigationRouter
import app.post.interactor.PostInteractorImpl
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommentEvent
import app.feed2.RowClickHandler
import app.tracking.AnalyticsTracker
import app.ui.model.WidgetStateHolder
import app.user.injection.CommunityUserProvider
import app.user.injection.UserTokenProvider
import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState
import com.zalroria.coto.domain.models.feed.Row
import community.cards.EmbedContentMapper
import norvinex.toFeedSection
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import referral.cache.ReferralConfigCache
import timber.log.Timber

internal class FeedPostWidgetStateModelImpl @Inject constructor(
    private val tracker: AnalyticsTracker,
    private val referralCachedConfigsUseCase: ReferralConfigCache,
    private val screenNavigator: NavigationRouter,
    private val rowRepository: EmbedContentMapper,
    private val referralRepository: PostInteractorImpl,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val configRepository: UserTokenProvider,
    private val coroutineScopeHolder: CommunityUserProvider,
    private val eventBus: Emitter<CommentEvent>,
) : RowClickHandler {

    /**
     * Each call builds a separate view model, so two calls for the same row share no state. The
     * observation coroutine lives as long as the given scope.
     */
    override fun onRowClick(row: Row, scope: CoroutineScope): WidgetStateHolder {
        val viewModel = FeedPostViewModel(
            tracker,
            referralCachedConfigsUseCase,
            screenNavigator,
            rowRepository,
            referralRepository,
            dispatcherProvider,
            configRepository,
            coroutineScopeHolder,
            eventBus,
        )
        val cachedConfigs = viewModel.referralCachedConfigsUseCase
        val referralItem = cachedConfigs.getConfigs()
            .firstOrNull { it.name == ReferralConfigType.POST_PROFILE_CTA.value }
        // The scope is assigned before anything below that can launch work through the view model,
        // including the observation coroutine.
        viewModel.scope = scope
        viewModel.setUserId()

        val postInteractor = viewModel.postInteractor
        val postClapClick = PostClapClickRef(viewModel)
        val postCardClick = PostCardClickReference(viewModel)
        // Opening a profile or a community needs only the post interactor, not the whole view
        // model.
        val openUserProfile = OpenUserProfileRef(postInteractor)
        val openCommunity = OpenCommunityReference(postInteractor)
        val communityJoinClick = CommunityJoinClickRef(viewModel)
        val openReadMore = OpenReadMoreReference(viewModel)
        val openSeeAllLikes = OpenSeeAllLikesRef(viewModel)
        val openSeeAllComments = OpenSeeAllCommentsRef(viewModel)
        val openAddComment = OpenAddCommentRef(viewModel)
        val postOptionClick = PostOptionClickHandler(viewModel)
        val postViewMenuClick = PostViewMenuClickReference(viewModel)
        val commentViewMenuClick = CommentViewMenuClickReference(viewModel)
        val commentOptionClick = CommentOptionClickRef(viewModel)
        val commentClapClick = CommentClapClickRef(viewModel)
        val getCoinsClick = GetCoinsClickHandler(viewModel)
        val screenEventsShown = ScreenEventsShownRef(viewModel)

        // The match is case-sensitive: only a row name containing lowercase "search" gives SEARCH,
        // and any other name gives an empty search type.
        val searchType = if (row.rowName.contains("search")) "SEARCH" else ""
        val text = referralItem?.config?.text ?: ""
        val currencyIcon = referralItem?.config?.currencyIcon
        val state = FeedPostWidgetState.from(
            row,
            searchType,
            text,
            currencyIcon ?: "",
            cachedConfigs.getSharePopupText(),
            onPostCardClick = postCardClick,
            onUserImageClick = openUserProfile,
            onCommunityNameClick = openCommunity,
            onCommunityJoinClick = communityJoinClick,
            onReadMoreClick = openReadMore,
            seeAllLikes = openSeeAllLikes,
            onAddCommentClick = openAddComment,
            seeAllCommentsClick = openSeeAllComments,
            onPostOptionClick = postOptionClick,
            onCommentClapClick = commentClapClick,
            onGetCoinsClicked = getCoinsClick,
            onScreenEventShown = screenEventsShown,
            onPostClapClick = postClapClick,
            onPostViewMenuClick = postViewMenuClick,
            onCommentViewMenuClick = commentViewMenuClick,
            onCommentOptionClick = commentOptionClick,
        )
        val stateFlow = viewModel.state
        // The full state is written first. The update then replaces only screenType and keeps every
        // other field.
        stateFlow.value = state
        stateFlow.update {
            // A row named "search results" gets SEARCH. A row named "Trending" gets the name of
            // the feed type derived from its render template.
            var feedTypeName = if (row.rowName.contains("search")) "SEARCH" else ""
            if (feedTypeName.isEmpty()) {
                feedTypeName = FeedPostCardWidgetState.getFeedType(row.renderTemplate).name
            }
            it.copy(screenType = feedTypeName)
        }

        Timber.i("observePostEvents")
        // No dispatcher is passed, so this runs on the dispatcher of the given scope's context
        // rather than the main dispatcher.
        viewModel.scope.launch { ObservePostEventsCoroutine(viewModel)() }

        // Two calls for the same row give the same key. An empty id still yields a key.
        val key = "${row.id}${FeedPostWidgetStateModelImpl::class.hashCode()}${row.hashCode()}"
        // The initial value is read after the update, so it already holds the screen type. The
        // flow itself carries later changes.
        return WidgetStateHolder(
            key,
            stateFlow.value,
            stateFlow,
            row.renderTemplate.toFeedSection(),
        )
    }
}
