package com.fenriro.sdk.veui.ui.trimmer

import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.SessionJsonSerializerHelper

/** Utility class that transforms current trimmer transitions into timed video effects */
internal class VideoTrimmerViewModelSerializeTransitionsAsEffects(
    private val viewModel: VideoTrimmerViewModel
) {
    /** Invoked to serialize current session transitions */
    fun serialize() {
        // With no timeline data the effect list is empty, and that empty list is still written.
        val trimmerSession = viewModel._timelineVideoData.value
        // create effects for transitions
        val effects = trimmerSession
            ?.let { data ->
                viewModel.createTransitionEffects(data.ranges, data.transitions)
            }
            .orEmpty()

        // Converts the transition effects into the form the session serializer accepts.
        val overlayEffects = SessionJsonSerializerHelper
            .prepareTimedEffectForSerialization(effects)

        // Writes into the session params file owned by the editor session helper.
        SessionJsonSerializer
            .serializeTimedEffects(viewModel.editorSessionHelper.sessionParamsFile, overlayEffects)
    }
}
