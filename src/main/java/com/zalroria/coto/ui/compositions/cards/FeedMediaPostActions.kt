package com.zalroria.coto.ui.compositions.cards

import androidx.compose.runtime.MutableState

/** Marks the card's video as playing once the player is ready, so it is drawn at full alpha. */
internal class VideoMaximizeAction(private val isPlaying: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isPlaying.value = true
    }
}

/** The play button's tap: requests playback of the card's video. */
internal class PlayRequestAction(private val isPlayRequested: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isPlayRequested.value = true
    }
}
