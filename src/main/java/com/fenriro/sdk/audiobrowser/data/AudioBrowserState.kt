package com.fenriro.sdk.audiobrowser.data

import com.fenriro.sdk.audiobrowser.domain.DurationTrackData

/**
 * State of the Audio Browser.
 *
 * @property loadingStatus Current loading status
 * @property contentData Describes what to show: Tracks, Categories or Library
 * @property searchQuery Current search query
 * @property selectedTrack Selected [DurationTrackData]
 * @property downloadedTrack Downloaded [DurationTrackData]
 */
data class AudioBrowserState(
    val loadingStatus: LoadingStatus,
    val contentData: ContentData,
    val searchQuery: String,
    val selectedTrack: DurationTrackData?,
    val downloadedTrack: DurationTrackData?,
    val lastChosenItem: BrowserTrackData? // Item which was chosen from track list
)
