/*
 * Tells ListAdapter which entries are the same item and whether they changed. Two items match only
 * when both are categories or both are tracks and their ids are equal; full equality then decides
 * whether the row is rebound.
 */
package com.fenriro.sdk.audiobrowser.ui

import androidx.recyclerview.widget.DiffUtil
import com.fenriro.sdk.audiobrowser.data.BrowserTrackData

val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BrowserTrackData>() {
    // A category and a track never match, even when their ids are equal.
    override fun areItemsTheSame(
        oldItem: BrowserTrackData,
        newItem: BrowserTrackData
    ): Boolean = when {
        (oldItem is BrowserTrackData.Category) && (newItem is BrowserTrackData.Category) -> {
            oldItem.trackCategory.id == newItem.trackCategory.id
        }

        (oldItem is BrowserTrackData.Track) && (newItem is BrowserTrackData.Track) -> {
            oldItem.durationTrackData.id == newItem.durationTrackData.id
        }

        else -> false
    }

    // This relies on the items' equals, so any field that equals compares marks the row as changed
    // and triggers a rebind.
    override fun areContentsTheSame(
        oldItem: BrowserTrackData,
        newItem: BrowserTrackData
    ): Boolean = oldItem == newItem
}
