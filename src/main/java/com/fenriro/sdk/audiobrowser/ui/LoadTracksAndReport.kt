/*
 * Loads one page of tracks and reports the status to the view model's action flow. For first pages
 * and local loads it also stops playback and shows delayed progress.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.domain.TrackLoader
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.loadTracksAndReport(
    viewModel: AudioBrowserViewModel,
    category: TrackCategory?,
    filter: String,
    trackLoader: TrackLoader,
    offset: Int,
    limit: Int
) {
    // Remote loads, which have a category, stop early unless connectivity is known to be true, so
    // a null value counts as offline.
    if (category != null && viewModel.connectionLiveData.value != true) {
        viewModel.typeActionFlow.tryEmit(AudioBrowserTypeAction.LostInternetConnection)
        return
    }
    // Progress is shown only for the first page or local loads
    val progressJob = if (category == null || offset == 0) {
        // Example: offset 0 or a null category stops playback, while offset 20 with a category
        // keeps playing and shows no progress.
        viewModel.stopPlayback()
        viewModel.showDelayedProgress(this)
    } else {
        null
    }
    val status = viewModel.loadTracksInternal(category, filter, trackLoader, offset, limit)
    // Cancelled once loading returns, so the progress job does not outlive the load.
    progressJob?.cancel()
    viewModel.typeActionFlow.tryEmit(
        if (status is LoadingStatus.Error && status.error is TrackLoadingException.ConnectionError) {
            AudioBrowserTypeAction.LostInternetConnection
        } else {
            AudioBrowserTypeAction.SetLoadingStatus(status)
        }
    )
}
