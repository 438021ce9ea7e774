/*
 * Loads a page of tracks of every type in descending order, optionally limited to a category and a
 * filter, and turns the loader's result into a loading status.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.domain.TrackLoader
import com.fenriro.sdk.core.data.SortOrder
import com.fenriro.sdk.core.data.TrackType

private suspend fun loadTracksStatus(
    loader: TrackLoader,
    category: TrackCategory?,
    filter: String,
    offset: Int,
    limit: Int
): LoadingStatus {
    return when (val result = loader.loadTracks(category, TrackType.ALL, SortOrder.DESC, filter, offset, limit)) {
        is Result.Data -> {
            // Each track starts with both boolean flags set to false.
            val tracks = result.data.map { BrowserTrackData.Track(it, false, false) }
            // An empty page is an error: EmptyLibrary without a filter and TracksNotFound with
            // one. This applies even when the offset is past the first page.
            if (tracks.isNotEmpty()) {
                LoadingStatus.Success(tracks)
            } else {
                LoadingStatus.Error(
                    if (filter.isEmpty()) {
                        TrackLoadingException.EmptyLibrary()
                    } else {
                        TrackLoadingException.TracksNotFound()
                    }
                )
            }
        }
        is Result.Failure -> LoadingStatus.Error(result.exception)
    }
}
