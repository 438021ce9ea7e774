/*
 * Holds the state for a full-screen media post and reports one content consumption analytics event
 * from it. The post id, algorithm model and screen name come from saved state. The community,
 * profile and channel ids and the content type are mutable and start empty or UNKNOWN, so they
 * must be assigned before trackContentConsumption for the event to carry them. The player controls
 * hand this ViewModel to action objects, which run on the main dispatcher.
 */
package com.zalroria.coto.features.cyvaro.presentation.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.cyvaro.actions.PausePlayerAction
import app.cyvaro.actions.PlayerTappedAction
import app.cyvaro.actions.ToggleMuteAction
import kotlinx.coroutines.launch
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import dagger.hilt.android.lifecycle.HiltViewModel
import app.core.dispatcher.CoroutineDispatcherProvider2
import feedpost.state.MediaPostState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import app.tracking.AnalyticsTracker
import app.ui.CommonUtils

@HiltViewModel
class FullScreenMediaViewModel @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider2,
    val tracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * A missing key falls back to an empty string rather than null, so the event map never holds
     * null for these ids.
     */
    val postId = savedStateHandle.get<String>("post_id") ?: ""
    val algorithmModel = savedStateHandle.get<String>("algo_model") ?: ""
    var communityId = ""
    var profileId = ""
    var channelId = ""
    var contentType = FeedPostCardType.UNKNOWN
    val screenName = savedStateHandle.get<String>("screen_name") ?: ""

    val consumptionState = MutableStateFlow(MediaPostState.EMPTY)

    fun trackContentConsumption() {
        // Screens shown for content moderation send no consumption event at all.
        if (screenName == FeedType.CONTENT_MODERATION.name){
            return
        }
        // For a video whose end time is still 0L, the current time is stored as the end, so the
        // event reports a closed playback range; other content types keep whatever end time is
        // stored.
        if (contentType == FeedPostCardType.VIDEO && consumptionState.value.playBackEndTime == 0L) {
            consumptionState.update { it.copy(playBackEndTime = System.currentTimeMillis()) }
        }
        // The map is built after the update above, so playback_end_time reflects a freshly stamped
        // value; interaction_end_time is always the time of this call.
        val event = mapOf(
            "interaction_start_time" to consumptionState.value.interactionStartTime,
            "interaction_end_time" to System.currentTimeMillis(),
            "profile_id" to profileId,
            "community_id" to communityId,
            "channel_id" to channelId,
            "post_id" to postId,
            "content_type" to contentType.typeName,
            "screen_name" to CommonUtils.mapContentType(screenName),
            "playback_start_time" to consumptionState.value.playBackStartTime,
            "playback_end_time" to consumptionState.value.playBackEndTime,
            "algorithm" to algorithmModel
        )
        tracker.track(
            "content_consumption_event",
            event
        )
    }

    /** Mutes or unmutes the player (ToggleMuteAction). */
    fun toggleMute() {
        // Launching in viewModelScope ties the action to this ViewModel, so it is cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch(dispatcherProvider.main) { ToggleMuteAction(this@FullScreenMediaViewModel)() }
    }

    /** A tap on the player: the first unmutes, later ones play or pause (PlayerTappedAction). */
    fun playerTapped() {
        viewModelScope.launch(dispatcherProvider.main) { PlayerTappedAction(this@FullScreenMediaViewModel)() }
    }

    /** Pauses the player when the screen goes to the background (PausePlayerAction). */
    suspend fun pausePlayer() = PausePlayerAction(this)()
}
