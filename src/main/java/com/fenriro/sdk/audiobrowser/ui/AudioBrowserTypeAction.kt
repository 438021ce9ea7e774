/*
 * Defines the closed set of actions for the audio browser screen. Commands that carry no data are
 * singleton objects; those needing a payload (a category, search query, track or loading status)
 * are data classes.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData

/**
 * Because the class is sealed, a when over an action can be exhaustive without an else branch.
 * Adding a subtype forces every such when to handle it.
 */
sealed class AudioBrowserTypeAction {
    object LoadInitialData : AudioBrowserTypeAction()
    /**
     * replaceExisting defaults to false, so OpenCategory(category) equals OpenCategory(category,
     * false) under data-class equality.
     */
    data class OpenCategory(
        val data: BrowserTrackData.Category,
        val replaceExisting: Boolean = false
    ) : AudioBrowserTypeAction()

    object OpenLibrary : AudioBrowserTypeAction()

    object AskLibraryPermissions : AudioBrowserTypeAction()

    data class PerformSearch(
        val query: String
    ) : AudioBrowserTypeAction()

    object Back : AudioBrowserTypeAction()

    object LoadMoreTracks : AudioBrowserTypeAction()

    data class TogglePlayback(
        val track: DurationTrackData
    ) : AudioBrowserTypeAction()

    data class SetLoadingStatus(
        val status: LoadingStatus
    ) : AudioBrowserTypeAction()

    object ResetSelectedTrack : AudioBrowserTypeAction()

    object PauseSelectedTrack : AudioBrowserTypeAction()

    object ResumeSelectedTrack : AudioBrowserTypeAction()

    /**
     * Carries categoryTitle with the track, whereas FinishDownloadingTrack carries only the track.
     */
    data class StartDownloadingTrack(
        val track: DurationTrackData,
        val categoryTitle: String
    ) : AudioBrowserTypeAction()

    data class FinishDownloadingTrack(
        val track: DurationTrackData
    ) : AudioBrowserTypeAction()

    object UpdateLibrary : AudioBrowserTypeAction()

    object RetryLastOperation : AudioBrowserTypeAction()

    object ResetActiveAudioTrack : AudioBrowserTypeAction()

    object LostInternetConnection : AudioBrowserTypeAction()
    object RestoreInternetConnection : AudioBrowserTypeAction()
}
