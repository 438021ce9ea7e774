/*
 * Reloads the current screen's content each time a new filter string is collected. The kind of
 * content on top of the view model's state decides whether categories or tracks are loaded and
 * whether the remote or local loader is used.
 */
package com.fenriro.sdk.audiobrowser.ui

import com.fenriro.sdk.audiobrowser.data.ContentData
import kotlinx.coroutines.flow.FlowCollector

private class FilterCollector(private val viewModel: AudioBrowserViewModel) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // With no current state, or any other kind of content, the filter is ignored and nothing
        // is loaded.
        when (val contentData = viewModel.currentStateData.value?.contentData) {
            is ContentData.Categories -> {
                viewModel.loadCategories(
                    category = contentData.category,
                    filter = value,
                    trackLoader = viewModel.remoteTrackLoader
                )
            }
            is ContentData.Tracks -> {
                viewModel.loadTracks(
                    filter = value,
                    category = contentData.category,
                    trackLoader = viewModel.remoteTrackLoader
                )
            }
            is ContentData.Library -> {
                // The library is searched through the local loader with no category.
                viewModel.loadTracks(
                    filter = value,
                    trackLoader = viewModel.localTrackLoader
                )
            }
            else -> Unit
        }
    }
}
