/*
 * Turns post, comment and community actions from the UI into repository calls, analytics events
 * and navigation. Suspending actions switch to the main or default dispatcher, call one repository
 * use case, and report the outcome through the caller's onSuccess/onError callbacks, with failures
 * reduced to a message string by reportError. Navigation actions first log an analytics event
 * through trackEvent and then build a destination for the NavigationRouter, passing ids as string
 * arguments and bundles as parcelable arguments. Join and cancel requests also push progress and
 * refresh signals through the two event emitters, in a fixed order around the repository call.
 */
package app.post.interactor

import app.actions.availabilityFor
import app.community.usecase.CommunityRequestUseCases
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.event.CommentEvent
import app.event.CommunityEvent
import app.navigation.NavigationRouter
import app.navigation.createDestination
import app.tracking.AnalyticsTracker
import app.ui.CommonUtils
import app.ui.model.JoinAction
import app.ui.model.JoinActionResolver
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikeCommentParam
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikePostParam
import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.presentation.navigation.models.BundleKeys
import com.zalroria.coto.presentation.navigation.models.FeedPostContent
import com.zalroria.coto.presentation.navigation.models.FromType
import com.zalroria.coto.presentation.navigation.models.PostCommentBundle
import com.zalroria.coto.presentation.navigation.models.ReportBundle
import com.zalroria.coto.presentation.navigation.models.ReportFor
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import com.zalroria.coto.presentation.navigation.models.ToCommentScreen
import data.remote.LoadResult
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.withContext
import post.CommentRepositoryUseCase
import post.CommentsRepositoryAccess
import post.CommunityRepositoryUseCase
import post.FeedRepositoryUseCase
import post.PostRepositoryAccess
import post.ReactionRepositoryUseCase
import post.UserRepositoryUseCase
import timber.log.Timber

/**
 * Holds no mutable state of its own: every result goes to a callback, an emitter or the navigator,
 * so methods can be called in any order.
 */
class PostInteractorImpl @Inject constructor(
    private val communityEvent: Emitter<CommunityEvent>,
    val postEvent: Emitter<CommentEvent>,
    private val navigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val postDataSource: ReactionRepositoryUseCase,
    private val commentDataSource: CommentRepositoryUseCase,
    private val postLikeSource: CommentsRepositoryAccess,
    private val commentLikeSource: PostRepositoryAccess,
    private val communityRepository: CommunityRequestUseCases,
    val reportSource: CommunityRepositoryUseCase,
    private val blockCommentSource: UserRepositoryUseCase,
    val shareSource: FeedRepositoryUseCase,
    private val tracker: AnalyticsTracker
) : PostInteractor {

    /**
     * Runs on the main dispatcher and hands this instance and every argument, unchanged, to
     * onEditPostContinuation.
     */
    override suspend fun onEditPost(
        communityId: String,
        postId: String,
        userAliasId: String,
        postType: String,
        screenType: String,
        isPrivatePost: Boolean
    ) = withContext(dispatcherProvider.main) {
        onEditPostContinuation(
            this@PostInteractorImpl,
            communityId,
            postId,
            userAliasId,
            postType,
            screenType,
            isPrivatePost
        )
    }

    override suspend fun onDeletePost(
        id: String,
        postId: String,
        screenType: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = withContext(dispatcherProvider.default) {
        // The analytics event is sent before the repository call, so it is recorded even when the
        // deletion then fails.
        trackEvent(
            eventName = "remove_post",
            params = mapOf(
                "post_id" to postId,
                "screen_name" to CommonUtils.mapContentType(screenType)
            )
        )
        // Both callbacks run inside the withContext block, so they are invoked on the default
        // dispatcher, not on the caller's.
        when (val result = postDataSource(id, postId)) {
            is Result2.Success -> onSuccess()
            is Result2.Failure -> reportError(result.error, onError)
        }
    }

    /**
     * No dispatcher switch here; onSharePostRequest runs in whatever context the caller uses.
     */
    override suspend fun onSharePost(
        screenType: String,
        postId: String,
        channelId: String,
        communityId: String,
        userId: String,
        isQuotePost: Boolean
    ) = onSharePostRequest(screenType, postId, channelId, communityId, userId, isQuotePost)

    override suspend fun onBlockPost(
        postId: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = withContext(dispatcherProvider.main) {
        // The request runs on the main dispatcher, so its callbacks run there too.
        onBlockPostRequest(postId, onSuccess, onError)
    }

    override suspend fun onDeleteComment(
        postId: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = withContext(dispatcherProvider.default) {
        // Only the single id argument reaches the use case; success and failure are routed exactly
        // as in onDeletePost.
        when (val result = commentDataSource(postId)) {
            is Result2.Success -> onSuccess()
            is Result2.Failure -> reportError(result.error, onError)
        }
    }

    override suspend fun onPostLikeUnLike(
        postId: String,
        communityId: String,
        like: Boolean,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = withContext(dispatcherProvider.default) {
        // One use case serves both directions: doLike true likes the post, false removes the like,
        // and the community id goes along with the post id.
        when (val result = postLikeSource(LikeOrUnlikePostParam(communityId = communityId, postId = postId, doLike = like))) {
            is Result2.Success -> onSuccess()
            is Result2.Failure -> reportError(result.error, onError)
        }
    }

    override suspend fun onCommentLikeUnLike(
        id: String,
        like: Boolean,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = withContext(dispatcherProvider.default) {
        // Comment likes carry only the comment id and the flag, with no community id, unlike post
        // likes.
        when (val result = commentLikeSource(LikeOrUnlikeCommentParam(commentId = id, doLike = like))) {
            is Result2.Success -> onSuccess()
            is Result2.Failure -> reportError(result.error, onError)
        }
    }

    override fun openPostDetail(
        participantState: JoinActionResolver,
        feedPostContent: FeedPostContent,
        communityId: String,
        postId: String,
        communityOwnerId: String,
        screenType: String
    ) {

        // Always sends a bundle, since the card's content is required here, tagged
        // ON_TAP_READ_MORE; the raw screenType goes to both the bundle and the route.
        navigateToPostDetail(postId, screenType, navigator, PostCommentBundle(communityId, communityOwnerId, postId, true, false,
            screenType, feedPostContent, ToCommentScreen.ON_TAP_READ_MORE.toScreen))
    }

    override fun updatePostStatus(communityId: String, screenType: String) {
        Timber.i("onOpenCommunity: screenType: $screenType")
        // The mapped name feeds both the analytics event and the from_type check below; the raw
        // screenType is only logged.
        val mScreenType = CommonUtils.mapContentType(screenType)
        trackEvent(
            eventName = "view_community",
            params = mapOf(
                "community_id" to communityId,
                "screen_name" to mScreenType
            )
        )
        // general_landing is always "interactive"; from_type is filled only when the mapped screen
        // name equals USER_HOME, and is an empty string otherwise.
        navigator.navigate(
            createDestination(
                screen = Screen.CommunityFeed(),
                stringArgs = mapOf(
                    "community_id" to communityId,
                    "general_landing" to "interactive",
                    "from_type" to if (mScreenType == USER_HOME) FromType.CREATE_POST_HOME_TAB.value else ""
                )
            )
        )
    }

    override fun dismissPostMenu(postId: String) {
        Timber.i("onGetCoinsClicked")
        // Opens ShareAndReferScreen with share_type POST and the post id; no analytics event is
        // sent on this path.
        navigator.navigate(
            createDestination(
                screen = Screen.ShareAndReferScreen(),
                stringArgs = mapOf(
                    "share_type" to ShareType.POST.name,
                    "share_id" to postId
                )
            )
        )
    }

    override fun hidePost(screenType: String) {
        // Only records the menu-view event; nothing is navigated or emitted.
        trackEvent(
            eventName = "view_menu",
            params = mapOf("screen_name" to CommonUtils.mapContentType(screenType))
        )
    }

    override fun trackPostView(userId: String, postUserAliasId: String, screenType: String) {
        // Two different ids are used: postUserAliasId goes to analytics as profile_id, while
        // userId is what the profile screen receives.
        trackEvent(
            eventName = "view_profile",
            params = mapOf(
                "screen_name" to CommonUtils.mapContentType(screenType),
                "profile_id" to postUserAliasId
            )
        )
        navigator.navigate(
            createDestination(
                screen = Screen.UserProfileScreen(),
                stringArgs = mapOf(
                    "user_id" to userId
                )
            )
        )
    }

    override fun copyPostLink(
        participantState: JoinActionResolver,
        postId: String,
        screenType: String,
        communityId: String,
        communityOwnerId: String,
        feedPostContent: FeedPostContent?
    ) {
        // The mapped name is used only for analytics; navigation below still receives the raw
        // screenType.
        val mScreenType = CommonUtils.mapContentType(screenType)
        trackEvent(
            eventName = "view_comment",
            params = mapOf("screen_name" to mScreenType)
        )

        // Analytics receive the mapped screen name, while navigation receives the raw screenType.
        // Without a card's content (the full-screen post) no bundle goes, and the screen fetches the post.
        navigateToPostDetail(postId, screenType, navigator, feedPostContent?.let {
            PostCommentBundle(communityId, communityOwnerId, postId, true, false, screenType, it, ToCommentScreen.ON_TAP_SEE_ALL_COMMENT.toScreen)
        })
    }

    /**
     * The raw screenType is passed as screen_name, not the mapped value used in analytics. The
     * card's bundle, when there is one, goes as comment_bundle.
     */
    private fun navigateToPostDetail(postId: String, screenType: String, navigator: NavigationRouter, bundle: PostCommentBundle?) {
        // When bundle is null, orEmpty yields an empty parcelable map, so the destination is built
        // with string arguments only.
        navigator.navigate(
            createDestination(
                screen = Screen.CommentsScreen(),
                stringArgs = mapOf("post_id" to postId, "screen_name" to screenType),
                parcelableArgs = bundle?.let { mapOf(BundleKeys.COMMENT_BUNDLE to it) }.orEmpty()
            )
        )
    }

    override fun sendPostMessage(
        commentId: String,
        communityId: String,
        postId: String,
        userAliasId: String,
        screenType: String
    ) {
        // The event records the comment author's alias as profile_id, with type fixed to
        // "comment".
        trackEvent(
            eventName = "report_comment",
            params = mapOf("screen_name" to CommonUtils.mapContentType(screenType), "type" to "comment", "profile_id" to userAliasId)
        )
        // Unlike reportPost, this bundle carries the commentId and is marked ReportFor.COMMENT, so
        // the report screen targets the comment rather than its post.
        val reportBundle = ReportBundle(
            communityId = communityId,
            postId = postId,
            commentId = commentId,
            reportFor = ReportFor.COMMENT.value,
            screenType = screenType
        )

        navigator.navigate(
            createDestination(
                screen = Screen.Report(),
                parcelableArgs = mapOf("report_bundle" to reportBundle)
            )
        )
    }

    override suspend fun onCommunityRequestCtaClick(
        communityId: String,
        joinAction: JoinAction,
        screenType: String,
        onSuccess: (Community?) -> Unit,
        onError: (String) -> Unit
    ) = withContext(dispatcherProvider.default) {
        // CommentSwitched(true) is emitted before branching, for every joinAction value; only the
        // JOIN, REQUEST_JOIN and CANCEL branches below reach the repository.
        sendPostEvent(true)
        if (joinAction == JoinAction.JOIN || joinAction == JoinAction.REQUEST_JOIN) {
            // JOIN passes 5 and REQUEST_JOIN passes 6 to availabilityFor, and the result is only
            // used as the analytics "availability" value; both actions call the same
            // joinCommunity.
            val resultConstruct = if (joinAction == JoinAction.JOIN) 5 else 6
            val availability = availabilityFor(resultConstruct)

            when (val result = communityRepository.joinCommunity(communityId)) {
                is Result2.Success -> {
                    val comm = result.value
                    trackEvent(
                        eventName = "join_community",
                        params = mapOf(
                            "community_id" to communityId,
                            "availability" to availability,
                            "screen_name" to CommonUtils.mapContentType(screenType)
                        )
                    )
                    // Order on success: progress off, comment refresh, community Loading, then the
                    // callback, which may receive a null Community.
                    sendPostEvent(false)
                    postEvent.emit(CommentEvent.CommentRefresh)
                    communityEvent.emit(CommunityEvent.Loading)
                    onSuccess(comm)
                }
                is Result2.Failure -> {
                    // On failure the progress flag is cleared before onError, so observers never
                    // stay in the in-progress state after a failed join.
                    sendPostEvent(false)
                    reportError(result.error, onError)
                }
            }
        } else if (joinAction == JoinAction.CANCEL) {
            // Cancelling sends no availability value and emits CommunityEvent.Close instead of
            // Loading, otherwise mirroring the join branch step for step.
            when (val result = communityRepository.cancelJoinRequest(communityId)) {
                is Result2.Success -> {
                    val comm = result.value
                    trackEvent(
                        eventName = "cancel_join_community",
                        params = mapOf(
                            "community_id" to communityId,
                            "screen_name" to CommonUtils.mapContentType(screenType)
                        )
                    )
                    sendPostEvent(false)
                    postEvent.emit(CommentEvent.CommentRefresh)
                    communityEvent.emit(CommunityEvent.Close)
                    onSuccess(comm)
                }
                is Result2.Failure -> {
                    sendPostEvent(false)
                    reportError(result.error, onError)
                }
            }
        }
    }

    // Signals whether a community request is in progress
    private suspend fun sendPostEvent(b: Boolean) {
        postEvent.emit(CommentEvent.CommentSwitched(b))
    }

    override fun navigateToPostEdit(
        communityId: String,
        postId: String,
        communityOwnerId: String,
        screenType: String,
        feedPostContent: FeedPostContent
    ) {
        // The screen name is logged at error level, though nothing has failed at this point.
        Timber.e("scrren name, $screenType")
        trackEvent(
            eventName = "start_comment",
            params = mapOf(
                "community_id" to communityId,
                "post_id" to postId
            )
        )

        // The same destination as navigateToPostDetail, with the raw screenType and the card's
        // bundle for adding a comment.
        navigateToPostDetail(postId, screenType, navigator, PostCommentBundle(communityId, communityOwnerId, postId, true, true,
            screenType, feedPostContent, ToCommentScreen.ON_TAP_ADD_COMMENT.toScreen))
    }

    override suspend fun onBlockComment(
        commentId: String,
        postId: String,
        screenType: String,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = withContext(dispatcherProvider.main) {
        // Runs on the main dispatcher, so the emit and both callbacks below happen there.
        Timber.i("onBlockComment: commentId:$commentId - postId:$postId - screenType:$screenType")
        val responseResult = blockCommentSource(commentId)
        when (responseResult) {
            is Result2.Success -> {
                Timber.i("onSuccess: blockComment API is succeed")
                trackBlockComment(commentId, true)
                // CommentEdited is emitted only after a successful block, carrying both ids and
                // the screen type, and before onSuccess is called.
                postEvent.emit(CommentEvent.CommentEdited(commentId, postId, screenType))
                onSuccess()
            }
            is Result2.Failure -> {
                Timber.w("onFailed: blockComment API is failed: ${responseResult.error.message}")
                // A failed block is still tracked, with block_is_success set to false, before the
                // error reaches onError.
                trackBlockComment(commentId, false)
                reportError(responseResult.error, onError)
            }
        }
    }

    override suspend fun onOpenSeeAllLikes(
        first: String,
        postId: String,
        participantState: JoinActionResolver,
        screenType: String
    ) {
        // participantState is only logged; it does not affect the emitted event.
        Timber.i("onOpenSeeAllLikes: screenType: $screenType participantState: $participantState")
        val mScreenType = CommonUtils.mapContentType(screenType)
        trackEvent(
            eventName = "view_like",
            params = mapOf("screen_name" to mScreenType)
        )

        // Emits a CommentReplyRequested event carrying a successful load result, the post id and
        // the first argument instead of navigating; observers of postEvent decide what to show.
        postEvent.emit(CommentEvent.CommentReplyRequested(LoadResult.Success(""), postId, first))
    }

    fun trackEvent(eventName: String, params: Map<String, Any?>) {
        // Null values are replaced with an empty string before tracking, so mapOf("a" to null, "b"
        // to 1) reaches the tracker as a to "", b to 1.
        tracker.track(eventName, params.mapValues { it.value ?: "" })
    }

    private fun trackBlockComment(commentId: String, isSuccess: Boolean) {
        // The success flag goes in as a Boolean value; trackEvent passes it through unchanged
        // because it is not null.
        trackEvent(
            eventName = "block_comment",
            params = mapOf(
                "blocked_comment" to commentId,
                "block_is_success" to isSuccess
            )
        )
    }

    internal fun trackBlockPost(postId: String, isSuccess: Boolean) {
        trackEvent(
            eventName = "block_post",
            params = mapOf(
                "blocked_post" to postId,
                "block_is_success" to isSuccess
            )
        )
    }

    override fun reportPost(
        communityId: String,
        postId: String,
        userAliasId: String,
        screenType: String
    ) {
        trackEvent(
            eventName = "report_content",
            params = mapOf(
                "screen_name" to CommonUtils.mapContentType(screenType),
                "type" to "content",
                "profile_id" to userAliasId
            )
        )

        // No commentId is set and reportFor is ReportFor.POST, so the report screen treats the
        // whole post as the target.
        val reportBundle = ReportBundle(
            communityId = communityId,
            postId = postId,
            reportFor = ReportFor.POST.value,
            screenType = screenType
        )

        navigator.navigate(
            createDestination(
                screen = Screen.Report(),
                parcelableArgs = mapOf("report_bundle" to reportBundle)
            )
        )
    }

    companion object {
        /**
         * Compared against the output of CommonUtils.mapContentType, not against the raw
         * screenType.
         */
        private const val USER_HOME = "home"
    }

    internal fun reportError(error: Throwable, onError: (String) -> Unit) {
        // A GenericApiError exposes the message of its wrapped error, while any other Throwable
        // uses its own message.
        val message = when (error) {
            is ErrorState.GenericApiError -> error.error.message
            else -> error.message
        }
        // A null message becomes an empty string, so onError is always called, even when the error
        // has no text.
        onError(message.orEmpty())
    }
}
