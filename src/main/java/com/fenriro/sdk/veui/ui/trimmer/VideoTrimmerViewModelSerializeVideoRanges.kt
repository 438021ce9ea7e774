package com.fenriro.sdk.veui.ui.trimmer

/** Utility class that serializes video ranges and transitions by editor session helper instance */
internal class VideoTrimmerViewModelSerializeVideoRanges(
    private val viewModel: VideoTrimmerViewModel
) {
    /** Invoked to serialize video ranges and transitions */
    fun serialize() {
        // toList passes copies, so later edits to the live lists do not change what is saved.
        viewModel.editorSessionHelper
            .saveTrimmerSession(
                viewModel.getCurrentVideoRecordRanges().toList(),
                viewModel._timelineVideoData.value?.transitions.orEmpty().toList()
            )
    }
}
