package com.fenriro.sdk.core.ui

import com.fenriro.sdk.core.data.TrackData

/**
 * Takes the music track picked in the audio browser.
 */
interface OnMusicTrackHandler {
    fun handleMusicTrack(trackData: TrackData?)
}
