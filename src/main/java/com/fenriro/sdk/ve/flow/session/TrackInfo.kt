/*
 * Holds a track's data with its start offsets and duration in milliseconds.
 */
package com.fenriro.sdk.ve.flow.session

import com.fenriro.sdk.core.data.TrackData

data class TrackInfo(
        val trackData: TrackData,
        val startOffsetMs: Long,
        val startOffsetMsOnSource: Long,
        val durationMs: Long
)
