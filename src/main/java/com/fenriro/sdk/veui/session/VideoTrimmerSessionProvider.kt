/*
 * Loads a VideoTrimmerSession's aspect, transitions and drafts flag from the session params file.
 * It falls back to the aspects provider's default aspect, or to an empty list, when the file
 * yields nothing. Setting an aspect serializes it and then re-reads it into the flow.
 */
package com.fenriro.sdk.veui.session

import com.fenriro.sdk.core.data.SessionParamsProvider
import com.fenriro.sdk.core.session.SessionProvider
import com.fenriro.sdk.veui.data.SessionJsonSerializer
import com.fenriro.sdk.veui.data.aspect.AspectSettings
import com.fenriro.sdk.veui.data.aspect.AspectsProvider
import com.fenriro.sdk.veui.domain.EntryPoint
import com.fenriro.sdk.veui.domain.isDrafts

class VideoTrimmerSessionProvider(
    sessionParamsProvider: SessionParamsProvider,
    private val aspectsProvider: AspectsProvider
) : SessionProvider<VideoTrimmerSession>(sessionParamsProvider) {

    private fun updateAspectSettings() {
        currentSession.aspect.value = SessionJsonSerializer.deserializeAspect(sessionParamsFile) ?: aspectsProvider.provide().default
    }

    private fun updateTransitions() {
        currentSession.transitions.value = SessionJsonSerializer.deserializeTrimmerSession(sessionParamsFile)?.transitions
            ?: emptyList()
    }

    private val isDraftsMode: Boolean get() = EntryPoint.fromString(SessionJsonSerializer.deserializeEntryPoint(sessionParamsFile)).isDrafts()

    private fun updateMode() {
        currentSession.isDraftsMode.value = isDraftsMode
    }

    /**
     * Placed above init so it is set before the first refresh reads the file into it.
     */
    override val currentSession: VideoTrimmerSession =
        VideoTrimmerSession(aspectsProvider.provide().default)

    init {
        updateCurrentSessionData()
    }

    /**
     * Only the aspect is reset. Transitions and the drafts flag keep their values until the next
     * refresh.
     */
    override fun clearSession() {
        setAspectSettings(null)
    }

    override fun updateCurrentSessionData() {
        updateAspectSettings()
        updateTransitions()
        updateMode()
    }

    /**
     * If the file then yields no aspect, the provider's default is used.
     */
    fun setAspectSettings(aspect: AspectSettings?) {
        SessionJsonSerializer.serialize(sessionParamsFile, aspect)
        updateAspectSettings()
    }
}
