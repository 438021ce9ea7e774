/*
 * Holds the feed-post widget state in a MutableStateFlow and changes it in response to post and
 * comment actions. The clap toggles first update the local flag and then launch a coroutine in
 * scope on the main dispatcher, which runs the like/unlike classes. Each update method rebuilds
 * the card list with copy inside one state.update and clears isLoading. The toggles therefore set
 * isLoading to true after their local update, not before it. scope must be assigned before any
 * method that launches work.
 */
package app.feedpost

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.event.CommentEvent
import app.general.extensions.ScreenEvent2
import app.navigation.NavigationRouter
import app.post.interactor.PostInteractor
import app.tracking.AnalyticsTracker
import app.ui.CommonUtils
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostCardWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.postcomment.ClapButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import referral.cache.ReferralConfigCache
import community.cards.EmbedContentMapper
import flow.Emitter
import usecase2.CursorUseCase
import usecase2.FlowCursorUseCase
import timber.log.Timber
import world.eve.coto.R

class FeedPostViewModel(
    val tracker: AnalyticsTracker,
    val referralCachedConfigsUseCase: ReferralConfigCache,
    val navigator: NavigationRouter,
    val embedContentMapper: EmbedContentMapper,
    val postInteractor: PostInteractor,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val getAliasIdUseCase: CursorUseCase,
    val getUserIdUseCase: FlowCursorUseCase,
    val eventBus: Emitter<CommentEvent>
) {
    /**
     * lateinit means that reading scope before it is assigned throws
     * UninitializedPropertyAccessException. This applies to togglePostClap, toggleCommentClap and
     * every click class that launches through it.
     */
    lateinit var scope: CoroutineScope
    /**
     * The single source of truth that all methods read through state.value and write through
     * state.update, so each write replaces the whole FeedPostWidgetState.
     */
    val state = MutableStateFlow(FeedPostWidgetState.EMPTY)

    /**
     * Acts only on the last card in the list. An empty list makes this a no-op. The new flag is
     * the negation of the footer's stored clap flag: a media card whose flag is true yields false.
     */
    fun togglePostClap() {
        Timber.i("onPostClap")
        state.value.feedPostCardWidgetStates.lastOrNull()?.let { postWidgetState ->
            val isPostClapped = if (
                postWidgetState.postCardState is FeedMediaPostCardState
            ) {
                !postWidgetState.postCardState.feedMediaPostFooterState.clapButtonState
            } else if (postWidgetState.postCardState is FeedPostTextCardState) {
                !postWidgetState.postCardState.feedPostFooterState.clapButtonState
            } else {
                // Cards of any other type always count as an unclap, so they are neither tracked
                // nor liked.
                false
            }

            // The local state changes before the interactor call. This update also clears isLoading,
            // so isLoading is set back to true below.
            updatePostClapState(postWidgetState.id, isPostClapped)

            val communityId = postWidgetState.communityId
            val postId = postWidgetState.id
            Timber.i("onPostLikeUnLike $isPostClapped")
            // Analytics fires only when the post becomes clapped. Unclapping sends no event.
            if (isPostClapped) {
                tracker.track(
                    "like_a_content", mapOf(
                        "post_id" to postId,
                        "community_id" to communityId,
                        "screen_name" to CommonUtils.mapContentType(state.value.screenType)
                    )
                )
            }
            state.update { it.copy(isLoading = true) }
            // The like/unlike request runs after the local flag has changed. Its outcome, whether
            // it succeeds or fails, is handled inside PostLikeUnLikeOuterContinuation.
            scope.launch(dispatcherProvider.main) {
                PostLikeUnLikeOuterContinuation(this@FeedPostViewModel, communityId, postId, isPostClapped).invoke()

            }
        }
    }

    /**
     * Searches the comments of every card and toggles the first match. Despite its name,
     * newClapCount is the negated Boolean flag and not a count: a comment whose clapState is true
     * gets false.
     */
    fun toggleCommentClap(commentId: String) {
        val comments = state.value.feedPostCardWidgetStates.flatMap { it.postCommentStateList }
        // Only the comment with this id is toggled. An id that no card's comments hold makes this
        // a no-op.
        comments.firstOrNull { it.id == commentId }?.let { postCommentState ->
            val newClapCount = !postCommentState.clapState
            updateCommentClapState(postCommentState.id, newClapCount)
            // Set after updateCommentClapState, because that update clears isLoading.
            state.update { it.copy(isLoading = true) }
            val commentId = postCommentState.id
            scope.launch(dispatcherProvider.main) {
                CommentLikeUnlikeCoroutine(this@FeedPostViewModel, commentId, newClapCount)()
            }
        }
    }

    fun updateCommentClapState(commentId: String, isClapped: Boolean) {
        // Every card's comments are scanned, so a comment id found under several cards changes in
        // all of them. isLoading is cleared in the same atomic update.
        state.update { old ->
            val updatedPostCardWidgetStates =
                old.feedPostCardWidgetStates.map { postWidgetState ->
                    val updatedPostCommentStates =
                        postWidgetState.postCommentStateList.map { postCommentState ->
                            postCommentState.copy(
                                clapState = if (postCommentState.id == commentId) isClapped else postCommentState.clapState
                            )
                        }
                    // Every card is copied with a freshly mapped comment list, even a card that
                    // holds no matching comment. All other fields are kept.
                    postWidgetState.copy(postCommentStateList = updatedPostCommentStates)
                }
            old.copy(feedPostCardWidgetStates = updatedPostCardWidgetStates, isLoading = false)
        }
    }

    /**
     * Sets the footer flag to the SELECTED or DEFAULT selectedState on cards whose postCardState
     * id matches postId. Other ids and other card types pass through unchanged, and isLoading is
     * cleared.
     */
    fun updatePostClapState(postId: String, isClapped: Boolean) {
        Timber.i("updatePostClapState $isClapped")
        state.update { old ->
            val updatedPostCardWidgetStates = old.feedPostCardWidgetStates.map { postWidgetState ->
                when {
                    // A card matches on the id of its postCardState, not on the widget id. When
                    // isClapped is true, the footer gets ClapButtonState.SELECTED.selectedState;
                    // otherwise it gets DEFAULT.selectedState.
                    postWidgetState.postCardState?.id == postId && postWidgetState.postCardState is FeedMediaPostCardState -> {
                        val updatedFeedMediaPostCardState = postWidgetState.postCardState.copy(
                            feedMediaPostFooterState = postWidgetState.postCardState.feedMediaPostFooterState.copy(
                                clapButtonState = if (isClapped) ClapButtonState.SELECTED.selectedState else ClapButtonState.DEFAULT.selectedState
                            )
                        )
                        postWidgetState.copy(postCardState = updatedFeedMediaPostCardState)
                    }
                    postWidgetState.postCardState?.id == postId && postWidgetState.postCardState is FeedPostTextCardState -> {
                        val updatedFeedPostTextCardState = postWidgetState.postCardState.copy(
                            feedPostFooterState = postWidgetState.postCardState.feedPostFooterState.copy(
                                clapButtonState = if (isClapped) ClapButtonState.SELECTED.selectedState else ClapButtonState.DEFAULT.selectedState
                            )
                        )
                        postWidgetState.copy(postCardState = updatedFeedPostTextCardState)
                    }
                    else -> postWidgetState
                }
            }

            old.copy(feedPostCardWidgetStates = updatedPostCardWidgetStates, isLoading = false)
        }
    }

    /**
     * Indexes by widgetDisplaySize rather than by the list's own last element. For example,
     * widgetDisplaySize 3 reads index 2. A size of 0, or a size larger than the list, throws
     * IndexOutOfBoundsException.
     */
    fun getLastFeedPostCard(): FeedPostCardWidgetState {
        return state.value.feedPostCardWidgetStates[state.value.widgetDisplaySize - 1]
    }

    fun removePost(postId: String) {
        state.update { old ->
            val filteredBlogs = old.feedPostCardWidgetStates.filterNot {
                // Removes every card whose postCardState id equals postId. Cards with a null
                // postCardState are always kept, because null never equals a String.
                it.postCardState?.id == postId
            }
            old.copy(feedPostCardWidgetStates = filteredBlogs, isLoading = false)
        }
    }

    fun resetComments(postId: String) {
        // On the card whose widget id matches, clears its comments and lowers commentCounts by
        // one, never going below zero. A count of 5 becomes 4, and 0 stays 0. Other cards keep
        // their lists and counts.
        state.update { old ->
            val filteredBlogs = old.feedPostCardWidgetStates.map { postState ->
                postState.copy(
                    postCommentStateList = if (postState.id == postId) emptyList() else postState.postCommentStateList,
                    commentCounts = if (postState.id == postId && postState.commentCounts > 0) postState.commentCounts - 1 else postState.commentCounts
                )
            }
            old.copy(feedPostCardWidgetStates = filteredBlogs, isLoading = false)
        }
    }

    /**
     * Always shows the server_error_message resource. A null message becomes an empty string, and
     * isLoading is cleared in the same update.
     */
    fun showError(message: String?) {
        state.update {
            it.copy(
                screenEvent = ScreenEvent2.ErrorStateMessage(
                    messageRes = R.string.server_error_message,
                    message = message ?: ""
                ),
                isLoading = false
            )
        }
    }
}
