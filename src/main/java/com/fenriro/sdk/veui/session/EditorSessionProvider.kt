/*
 * Keeps an EditorSession in step with the session params file. Each setter writes through
 * SessionJsonSerializer and then re-reads the file into the session's effects flow, so after a
 * write the flow holds what was read back. The drafts flag is parsed from the entry point on each
 * refresh, and parent effects are loaded on request from a separate file.
 */
package com.fenriro.sdk.veui.session

import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.session.SessionProvider
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.domain.EntryPoint
import com.fenriro.sdk.veui.domain.SerializableMusicEffectParams
import com.fenriro.sdk.veui.domain.isDrafts
import java.io.File

class EditorSessionProvider(
    sessionParamsProvider: SessionParamsProvider
) : SessionProvider<EditorSession>(sessionParamsProvider) {

    /**
     * Declared before the init block so it is already set when updateCurrentSessionData runs.
     */
    override val currentSession: EditorSession = EditorSession()

    init {
        updateCurrentSessionData()
    }

    /**
     * A getter, so the entry point is parsed from the file again each time it is read.
     */
    private val isDraftsMode: Boolean get() = EntryPoint.fromString(SessionJsonSerializer.deserializeEntryPoint(sessionParamsFile)).isDrafts()

    private fun updateEffects() {
        currentSession.effects.value = SessionJsonSerializer.deserializeEditorEffects(sessionParamsFile)
    }

    private fun updateMode() {
        currentSession.isDraftsMode.value = isDraftsMode
    }

    fun getMusicEffects(): List<SerializableMusicEffectParams> =
        SessionJsonSerializer.deserializeMusicEffects(sessionParamsFile)

    fun setAllEffects(effects: SessionJsonSerializer.SerializedEditorEffects) {
        SessionJsonSerializer.serializeEditorEffects(sessionParamsFile) {
            effects
        }
        updateEffects()
    }

    fun setMusicEffects(musicEffects: Iterable<SerializableMusicEffectParams>) {
        SessionJsonSerializer.serializeMusicEffects(sessionParamsFile, musicEffects)
        updateEffects()
    }

    /**
     * Writes EMPTY_EFFECTS and clears parent effects, then refreshes both effects and mode from
     * the file.
     */
    override fun clearSession() {
        setAllEffects(EditorSession.EMPTY_EFFECTS)
        currentSession.parentEffects = null
        updateCurrentSessionData()
    }

    override fun updateCurrentSessionData() {
        updateEffects()
        updateMode()
    }

    /**
     * Only sets parentEffects. The effects flow and the session file stay untouched.
     */
    fun updateParentEffects(parentSessionParamsFile: File) {
        currentSession.parentEffects = SessionJsonSerializer.deserializeEditorEffects(parentSessionParamsFile)
    }
}
