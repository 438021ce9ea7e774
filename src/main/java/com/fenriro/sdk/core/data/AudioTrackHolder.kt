package com.fenriro.sdk.core.data

import androidx.lifecycle.LiveData

/**
 * Keeps the music track chosen for the current video and tells observers when it changes.
 */
interface AudioTrackHolder {
    val audioTrackData: LiveData<TrackData?>

    fun setAudioTrack(trackData: TrackData?)

    fun getAudioTrack(): TrackData?
}
