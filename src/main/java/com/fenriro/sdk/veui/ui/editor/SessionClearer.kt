/*
 * Clears the editor session. It turns off effect serialization, resets any effects and clears the
 * session while keeping camera tracks.
 */
package com.fenriro.sdk.veui.ui.editor

import com.fenriro.sdk.veui.domain.effects.MusicEffectType

internal class SessionClearer(private val viewModel: EditorViewModel) {
    operator fun invoke() {
        viewModel.effectsSerializationEnabled = false
        if (viewModel.containEffects()) {
            viewModel.resetEffects()
        }

        // Camera tracks are captured before clearSession and put back afterwards, so they survive
        // and all other music effects are dropped.
        val cameraTracks = viewModel.sessionProvider.musicEffects.filter {
            it.type == MusicEffectType.CAMERA_TRACK
        }

        // The stored editor session is cleared only outside drafts mode.
        if (!viewModel.isDraftsMode) {
            viewModel.sessionHelper.clearEditorSession()
        }

        viewModel.sessionProvider.clearSession()
        viewModel.sessionProvider.musicEffects = cameraTracks
    }
}
