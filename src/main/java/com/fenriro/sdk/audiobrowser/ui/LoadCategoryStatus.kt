/*
 * Loads the subcategories of one category with a filter and turns the loader's result into a
 * loading status, wrapping each category as a browser list entry.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.BrowserTrackData
import com.fenriro.sdk.audiobrowser.data.LoadingStatus
import com.fenriro.sdk.audiobrowser.data.Result
import com.fenriro.sdk.audiobrowser.data.TrackLoadingException
import com.fenriro.sdk.audiobrowser.domain.TrackCategory
import com.fenriro.sdk.audiobrowser.domain.TrackLoader

private suspend fun loadCategoryStatus(
    loader: TrackLoader,
    category: TrackCategory,
    filter: String
): LoadingStatus {
    return when (val result = loader.loadCategories(category, filter = filter)) {
        is Result.Data -> {
            val categories = result.data.map(BrowserTrackData::Category)
            // An empty result becomes an error: EmptyCategory when no filter was given,
            // CategoriesNotFound when the filter matched nothing.
            if (categories.isNotEmpty()) {
                LoadingStatus.Success(categories)
            } else {
                LoadingStatus.Error(
                    if (filter.isEmpty()) {
                        TrackLoadingException.EmptyCategory()
                    } else {
                        TrackLoadingException.CategoriesNotFound()
                    }
                )
            }
        }
        is Result.Failure -> LoadingStatus.Error(result.exception)
    }
}
