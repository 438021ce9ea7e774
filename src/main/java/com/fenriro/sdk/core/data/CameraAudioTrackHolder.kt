/*
 * Keeps the chosen camera audio track in the session serializer and mirrors it in LiveData for
 * observers. Construction reads the stored track into the LiveData, and every later set writes the
 * store first and then updates the LiveData from whichever thread the call runs on.
 */
package com.fenriro.sdk.core.data

import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.fenriro.sdk.core.domain.SerializableCameraTrackParams

class CameraAudioTrackHolder(
    private val sessionSerializer: SessionSerializer
) : AudioTrackHolder {

    private val _audioTrackData = MutableLiveData<TrackData?>()

    /**
     * This runs after _audioTrackData is initialised above, because declaration order decides init
     * order, and moving the block up would leave the LiveData null here.
     */
    init {
        setTrackImpl(getAudioTrack())
    }

    override val audioTrackData: LiveData<TrackData?>
        get() = _audioTrackData

    override fun setAudioTrack(trackData: TrackData?) {
        val cameraTrack = sessionSerializer.deserializeCameraTrack()
        sessionSerializer.serializeCameraTrack(
            when (trackData?.id) {
                cameraTrack?.id -> cameraTrack
                null -> null
                else -> SerializableCameraTrackParams(
                    id = trackData.id,
                    localUri = trackData.localUri,
                    title = trackData.title,
                    artist = trackData.artist,
                )
            }
        )
        setTrackImpl(trackData)
    }

    override fun getAudioTrack(): TrackData? {
        return sessionSerializer.deserializeCameraTrack()?.let {
            TrackData(
                id = it.id,
                title = it.title,
                localUri = it.localUri,
                artist = it.artist
            )
        }
    }

    /**
     * On the main thread the value is set at once, and from other threads it is posted, since
     * setValue is allowed only on the main thread.
     */
    private fun setTrackImpl(track: TrackData?) = if (Thread.currentThread().id == Looper.getMainLooper().thread.id) {
        _audioTrackData.value = track
    } else {
        _audioTrackData.postValue(track)
    }
}
