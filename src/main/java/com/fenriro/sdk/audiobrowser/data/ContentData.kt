/*
 * Chooses what the audio browser shows: tracks or categories, each with an optional category, or
 * the library.
 */
package com.fenriro.sdk.audiobrowser.data

import com.fenriro.sdk.audiobrowser.domain.TrackCategory

sealed class ContentData {

    data class Tracks(val category: TrackCategory?) : ContentData()

    data class Categories(val category: TrackCategory?) : ContentData()

    object Library : ContentData()
}
