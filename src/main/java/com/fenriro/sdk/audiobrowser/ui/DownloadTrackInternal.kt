/*
 * Downloads one track under a name built from its category and reports the outcome to the view
 * model's action flow: a finished track, a lost-connection action, or an error status.
 */
package com.fenriro.sdk.audiobrowser.ui

import android.net.Uri
import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.DurationTrackData
import com.fenriro.sdk.audiobrowser.domain.TrackSource

internal suspend fun AudioBrowserViewModel.downloadTrackInternal(
    categoryName: String,
    trackData: DurationTrackData
) {
    // Example: category "Rock" and title "Intro" give "Rock_Intro", which also becomes the title
    // of the downloaded track's data.
    val name = "${categoryName}_${trackData.title}"
    when (val result = sdkDownloadManager.download(trackData.uri, name)) {
        is Result.Data -> {
            // An Uri.EMPTY result keeps the original track data unchanged instead of pointing it
            // at a local copy.
            val finishTrackData = if (result.data != Uri.EMPTY) {
                trackData.copy(
                    title = name,
                    uri = result.data,
                    source = TrackSource.LOCAL
                )
            } else {
                trackData
            }
            typeActionFlow.tryEmit(AudioBrowserTypeAction.FinishDownloadingTrack(finishTrackData))
        }
        is Result.Failure -> {
            typeActionFlow.tryEmit(
                if (result.exception is TrackLoadingException.ConnectionError) {
                    AudioBrowserTypeAction.LostInternetConnection
                } else {
                    AudioBrowserTypeAction.SetLoadingStatus(LoadingStatus.Error(result.exception))
                }
            )
        }
    }
}
