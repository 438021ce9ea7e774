/*
 * Renders the first feed post card of a widget, derives an impression event for home and community
 * feeds, and shows error screen events as toasts. State is collected from the holder's flow and
 * cast to FeedPostWidgetState. The first card then drives both the rendered widget and the
 * ScrollEvent passed to onItemImpression.
 */
package ui.router

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.community.widgets.FeedPostCardWidget
import app.general.extensions.ScreenEvent2
import app.general.extensions.showToast
import app.ui.CommonUtils
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.FeedPostWidgetState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import feed.impression.ScrollEvent
import timber.log.Timber

@Composable
fun FeedPostWidgetRouter(
    stateHolder: WidgetStateHolder,
    onItemImpression: @Composable (ScrollEvent) -> Unit
) {

    val context: Context = LocalContext.current
    val feedPostState by stateHolder.stateFlow.collectAsState(initial = stateHolder.state)
    // The holder's state must be a FeedPostWidgetState, or this cast throws.
    val stateData = feedPostState as FeedPostWidgetState

    val stateObj = stateData.feedPostCardWidgetStates.firstOrNull()

    // With no card, nothing is drawn and no impression fires.
    if (stateObj == null){
        return
    }

    // Recomputed only when the card state changes; other feed types or a missing postCardState
    // give ScrollEvent.DEFAULT, which suppresses the impression below.
    val event by remember(stateObj) {
        Timber.i("getScrollEvent")
        if ( stateObj.feedType != FeedType.HOME_FEED && stateObj.feedType != FeedType.COMMUNITY_FEED) {
            return@remember mutableStateOf(ScrollEvent.DEFAULT)
        } else {
            Timber.i("getScrollEvent: feedType: ${stateObj.feedType} >> ${stateObj.screenType}")
            val postCardState = stateObj.postCardState ?: return@remember mutableStateOf(ScrollEvent.DEFAULT)

            val id = stateObj.id
            val screenName: String =
                CommonUtils.mapContentType(stateObj.screenType)
            val algorithm: String = stateObj.algoModel
            val profileId: String = stateObj.postUserAliasId
            val communityId: String = stateObj.communityId

            val contentType: String = stateObj.postCardType.typeName
            Timber.i("getPostChannelId screenType")
            // Only media and text cards carry a channel id; every other card type reports an empty
            // channel_id.
            val channelId: String = when (postCardState) {
                is FeedMediaPostCardState -> {
                    postCardState.channelId
                }

                is FeedPostTextCardState -> {
                    postCardState.channelId
                }

                else -> {
                    ""
                }
            }

            // For example, a text card on the home feed yields a map with its own channelId, with
            // stateObj.id under post_id and the mapped screen type under screen_name.
            val eventsMap = mapOf(
                "screen_name" to screenName,
                "algorithm" to algorithm,
                "post_id" to stateObj.id,
                "profile_id" to profileId,
                "community_id" to communityId,
                "content_type" to contentType,
                "channel_id" to channelId,
            )

            mutableStateOf(ScrollEvent(id, eventsMap))
        }
    }

    // Keyed on the screen event, so each new event runs once; an error message shows a toast and
    // is acknowledged through onScreenEventShown, while any other event is only logged.
    LaunchedEffect(stateData.screenEvent) {
        when (val event = stateData.screenEvent) {

            is ScreenEvent2.ErrorStateMessage -> {
                context.showToast(
                    event.messageRes,
                    event.message
                )
                stateData.onScreenEventShown()
            }

            else -> {
                Timber.i("Unhandled screen event: $event")
            }
        }
    }

    FeedPostCardWidget(feedPostCardWidgetState = stateObj)

    // onItemImpression is composable, so it is invoked during composition whenever the event is
    // not the default.
    if (event != ScrollEvent.DEFAULT) {
        onItemImpression(event)
    }
}
