package com.fenriro.sdk.cameraui.ui

import android.app.Application
import com.fenriro.sdk.cameraui.R
import com.fenriro.sdk.core.data.TrackData
import com.fenriro.sdk.core.ui.Event
import java.io.IOException
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * Property delegate that, on each assignment, recomputes the model's track duration from the audio
 * file at the track's local URI. A null track gives 0 with no error. A track whose length cannot
 * be read, or reads as 0, also gives 0 and sets a damaged-music-file error toast. `afterChange`
 * runs after the new value is stored, on the assigning thread.
 */
internal class TrackDataObserver(
    initialValue: TrackData?,
    private val model: CameraViewModel,
    private val application: Application
): ObservableProperty<TrackData?>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: TrackData?, newValue: TrackData?) {
        val data = newValue
        val trackDurationMs = if (null == data) {
            0L
        } else {
            val duration = try {
                model.audioDurationExtractor.extractDurationMilliSec(data.localUri.path.toString())
            } catch (e: IOException) {
                0L
            } catch (e: IllegalArgumentException) {
                0L
            }

            // Reached both when the extractor throws and when it returns 0, so both cases show the
            // same damaged-file toast.
            if (0L == duration) {
                model.errorToastData.value = Event(
                    Exception(
                        application.getString(R.string.notification_damage_music_file)
                    )
                )
            }
            duration
        }
        // Also runs for a null track, so clearing the track resets the duration to 0.
        model.trackDurationMs = trackDurationMs
    }
}
