/*
 * Keeps only the tracks of a browser list and marks as playing just the one whose id matches the
 * track being downloaded, clearing the flag on the others.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.BrowserTrackData

private class MarkSelectedTrack(
    private val track: AudioBrowserStateAction.StartDownloadingTrack
) : (List<BrowserTrackData>) -> List<BrowserTrackData> {

    override fun invoke(initialList: List<BrowserTrackData>): List<BrowserTrackData> =
        initialList.filterIsInstance<BrowserTrackData.Track>().map {
            it.copy(isPlaying = it.durationTrackData.id == track.track.id)
        }
}
