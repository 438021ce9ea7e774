/*
 * Supplies the music editor launcher for Koin as a new TimelineMusicEditorLauncher, created
 * without reading anything from the scope or parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.ve.flow.music.TimelineMusicEditorLauncher
import com.fenriro.sdk.veui.data.MusicEditorLauncher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicEditorLauncherDefinition :
    Function2<Scope, ParametersHolder, MusicEditorLauncher> {
    override fun invoke(scope: Scope, params: ParametersHolder): MusicEditorLauncher {
        return TimelineMusicEditorLauncher()
    }
}
