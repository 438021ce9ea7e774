/*
 * Turns a browser list into only its tracks, each with isPlaying reset to false, dropping every
 * non-track entry.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.BrowserTrackData

private object ClearSelectedTracks : (List<BrowserTrackData>) -> List<BrowserTrackData> {

    override fun invoke(initialList: List<BrowserTrackData>): List<BrowserTrackData> =
        initialList.filterIsInstance<BrowserTrackData.Track>().map { it.copy(isPlaying = false) }
}
