/*
 * Defines the closed set of actions describing audio browser state changes, each subtype carrying
 * only the data its change needs, so a handler matching on it can cover every case exhaustively.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackCategory

internal sealed class AudioBrowserStateAction {

    /**
     * Parameterless actions are singleton objects, so every use refers to the same instance.
     */
    object OpenLibrary : AudioBrowserStateAction()
    /**
     * Data classes compare by value, so two actions with equal fields are equal.
     */
    data class OpenCategory(val data: BrowserTrackData.Category, val replaceExisting: Boolean) :
        AudioBrowserStateAction()

    data class PerformSearch(val query: String) : AudioBrowserStateAction()
    object Back : AudioBrowserStateAction()

    data class LoadMoreTracks(val category: TrackCategory?, val status: LoadingStatus) :
        AudioBrowserStateAction()

    data class SetLoadingStatus(val status: LoadingStatus) : AudioBrowserStateAction()
    data class SetSelectedTrack(val track: DurationTrackData?) : AudioBrowserStateAction()
    data class StartDownloadingTrack(val track: DurationTrackData) : AudioBrowserStateAction()
    data class FinishDownloadingTrack(val track: DurationTrackData) : AudioBrowserStateAction()
    /**
     * Wraps an AudioBrowserTypeAction rather than another state action.
     */
    data class RetryLastOperation(val actionToRetry: AudioBrowserTypeAction) :
        AudioBrowserStateAction()
}
