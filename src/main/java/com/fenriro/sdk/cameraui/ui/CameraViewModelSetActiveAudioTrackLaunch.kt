package com.fenriro.sdk.cameraui.ui

import com.fenriro.sdk.core.data.TrackData

/**
 * Passes the given track, which may be null, to the audio track holder.
 */
internal fun CameraViewModel.setActiveAudioTrackLaunch(trackData: TrackData?) {
    audioTrackHolder.setAudioTrack(trackData)
}
