/*
 * Suspends while collecting, handing each emitted thumb list to the single trimmer view.
 */
package com.fenriro.sdk.veui.ui.trimmer

internal suspend fun observeSingleTrimmerThumbs(model: VideoTrimmerViewModel, fragment: VideoTrimmerFragment) {
    model.singleTrimmerThumbBitmapData.collect { thumbs ->
        fragment.binding.singleTrimmerView.setThumbs(thumbs)
    }
}
