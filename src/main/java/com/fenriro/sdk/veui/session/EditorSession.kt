package com.fenriro.sdk.veui.session

import com.fenriro.sdk.veui.data.SessionJsonSerializer.SerializedEditorEffects
import com.fenriro.sdk.veui.domain.SerializableColorParams
import kotlinx.coroutines.flow.MutableStateFlow

/**
 *  Use [EditorSessionProvider] class to work with [EditorSession] contents.
 * */
class EditorSession {
    companion object {
        /**
         * Shared reset value, written by clearSession and held before the file is read. Volume 1f
         * is full, and every effect list is empty.
         */
        val EMPTY_EFFECTS = SerializedEditorEffects(
            color = SerializableColorParams(""),
            videoVolume = 1f,
            musicEffects = emptyList(),
            objectEffects = emptyList(),
            visualEffects = emptyList()
        )
    }

    /**
     * Current edited effects
     * */
    val effects = MutableStateFlow(EMPTY_EFFECTS)
    /**
     * Effects read from the parent session params file
     * */
    var parentEffects: SerializedEditorEffects? = null
    /**
     * Whether the session entry point is drafts
     */
    val isDraftsMode = MutableStateFlow(false)
}
