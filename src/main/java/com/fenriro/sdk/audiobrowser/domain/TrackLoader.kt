package com.fenriro.sdk.audiobrowser.domain

import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.core.data.SortOrder
import com.fenriro.sdk.core.data.TrackType

/**
 * Track loading interface
 */
interface TrackLoader {
    /**
     * Return true in case of tracks may be structured to categories.
     */
    val hasCategories: Boolean

    /**
     * Main method to load tracks.
     *
     * @property category is null by default.
     * @property type is ALL by default.
     * @property sortOder [SortOrder] is NONE by default.
     * @property filter text to filter tracks.
     * @property offset value to load data from.
     * @property limit value to load data until.
     */
    suspend fun loadTracks(
            category: TrackCategory? = null,
            type: TrackType = TrackType.ALL,
            sortOder: SortOrder = SortOrder.NONE,
            filter: String = "",
            offset: Int = 0,
            limit: Int = 0
    ): Result<List<DurationTrackData>>

    /**
     * Defaults mirror loadTracks: null category, SortOrder.NONE and an empty filter.
     */
    suspend fun loadCategories(
            category: TrackCategory? = null,
            sortOder: SortOrder = SortOrder.NONE,
            filter: String = ""
    ): Result<List<TrackCategory>>

    /**
     * The default does nothing, so onNewDataAvailable is never called unless an implementation
     * overrides this.
     */
    fun requestUpdates(onNewDataAvailable: () -> Boolean) {
        // No-op by default
    }

    /**
     * Pairs with requestUpdates, and neither does anything unless overridden.
     */
    fun cancelUpdateListener() {
        // No-op by default
    }
}
