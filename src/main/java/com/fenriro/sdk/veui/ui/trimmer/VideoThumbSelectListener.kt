package com.fenriro.sdk.veui.ui.trimmer

/**
 * Selects the video of the tapped thumb, or finishes when it cannot be selected.
 */
internal class VideoThumbSelectListener(
    private val fragment: VideoTrimmerFragment
) : (Int) -> Unit {
    override fun invoke(position: Int) {
        fragment.apply {
            // When thumbSelectVideo returns false, the done action runs instead of selecting.
            if (!trimmerViewModel.thumbSelectVideo(position)) {
                trimmerViewModel.performDoneAction()
            }
        }
    }
}
