/*
 * Suspends while collecting timeline thumbs, setting each emission on the timeline view.
 */
package com.fenriro.sdk.veui.ui.trimmer

internal suspend fun observeTimelineThumbs(model: VideoTrimmerViewModel, fragment: VideoTrimmerFragment) {
    model.timelineThumbBitmapData.collect { thumbs ->
        fragment.binding.trimmerTimelineView.setThumbs(thumbs)
    }
}
