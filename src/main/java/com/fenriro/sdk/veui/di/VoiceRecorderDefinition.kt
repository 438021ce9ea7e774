/*
 * Koin definition that builds an AndroidMediaVoiceRecorder as the VoiceRecorder, wiring in a
 * MediaFileNameHelper and a DraftManager from the scope.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.DraftManager
import com.fenriro.sdk.core.media.MediaFileNameHelper
import com.fenriro.sdk.veui.data.VoiceRecorder
import com.fenriro.sdk.veui.ui.voicerecording.AndroidMediaVoiceRecorder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VoiceRecorderDefinition : Function2<Scope, ParametersHolder, VoiceRecorder> {

    /**
     * Both dependencies are resolved when this runs, and if either is missing, resolution fails.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): VoiceRecorder =
        AndroidMediaVoiceRecorder(
            scope.get<MediaFileNameHelper>(),
            scope.get<DraftManager>(),
        )
}
