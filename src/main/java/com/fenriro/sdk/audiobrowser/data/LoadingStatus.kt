/*
 * States of a track list load: a first page, an appended page, loading in progress with a retry
 * flag, or a failure carrying a TrackLoadingException.
 */
package com.fenriro.sdk.audiobrowser.data

sealed class LoadingStatus {

    data class Success(
        val trackList: List<BrowserTrackData>
    ) : LoadingStatus()

    data class SuccessLoadMore(
        val trackList: List<BrowserTrackData>
    ) : LoadingStatus()

    data class InProgress(
        val isRetry: Boolean,
    ) : LoadingStatus()

    data class Error(
        val error: TrackLoadingException,
    ) : LoadingStatus()
}
