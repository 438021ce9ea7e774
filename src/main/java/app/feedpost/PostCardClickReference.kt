/*
 * Turns a click on a feed post card state into navigation to the full-screen post screen. A media
 * card is accepted only when it is a video or image card; it is logged, tracked as a view_content
 * event, then routed from a coroutine on the main dispatcher. A text card is routed at once from
 * its own fields. Any other State type matches neither branch and does nothing.
 */
package app.feedpost

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.presentation.general.models.State
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.launch
import timber.log.Timber
import navigation.toDestination

internal class PostCardClickReference(private val receiver: FeedPostViewModel) : Function1<State, Unit> {
    override fun invoke(p1: State) {
        when (p1) {
            is FeedMediaPostCardState -> {
                Timber.i("Media post was clicked")
                // Any other media card type stops here, so no tracking event is sent and no
                // navigation happens.
                if (p1.postCardType !in arrayOf(FeedPostCardType.VIDEO, FeedPostCardType.IMAGE)) {
                    Timber.w("Post card type in this case must be either Video or Image")
                    return
                }
                val tags = mapOf(
                    "post_id" to p1.id,
                    "community_id" to p1.communityId,
                )

                // The event carries the clicked card's post and community ids, taken before any
                // lookup in widget state.
                receiver.tracker.track(
                    eventName = "view_content",
                    properties = tags
                )

                // This runs in the view model's scope, so invoke returns before navigation
                // happens; the text branch instead navigates synchronously on the calling thread.
                receiver.scope.launch(receiver.dispatcherProvider.main) {
                    // The route is built from the card in the current widget state with the clicked id. With
                    // no such card, the post id and algo model fall back to empty strings.
                    val currentPost = receiver.state.value.feedPostCardWidgetStates.firstOrNull { it.id == p1.id }
                    val currentPostComment = currentPost?.postCommentStateList.orEmpty().firstOrNull()
                    val screenName = p1.screenType.ifEmpty { p1.feedType.name }
                    receiver.navigator.navigate(
                        // navigation command for the screen with its route arguments
                        Screen.FullScreenPost().toDestination(mapOf(
                                "post_id" to (currentPost?.id ?: ""),
                                "algo_model" to (currentPost?.algoModel ?: ""),
                                "screen_name" to receiver.state.value.screenType,
                            ))
                    )
                }
            }
            is FeedPostTextCardState -> {
                Timber.i("Text post was clicked")
                // Unlike the media branch, the route takes the clicked card's own id and algo
                // model with no widget-state lookup; the screen name still comes from the view
                // model state.
                receiver.navigator.navigate(
                    Screen.FullScreenPost().toDestination(mapOf(
                            "post_id" to p1.id,
                            "algo_model" to p1.algoModel,
                            "screen_name" to receiver.state.value.screenType,
                        ))
                )
            }

        }
    }
}
