package com.fenriro.sdk.audiobrowser.data

import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackCategory

/**
 * Base class for objects which are shown by browser. An item can be either Track or Category.
 */
sealed class BrowserTrackData {

    /**
     * Both flags are part of data-class equality, so toggling either one gives an unequal item.
     */
    data class Track(
        val durationTrackData: DurationTrackData,
        val isPlaying: Boolean,
        val isDownloading: Boolean
    ) : BrowserTrackData()

    data class Category(
        val trackCategory: TrackCategory
    ) : BrowserTrackData()
}
