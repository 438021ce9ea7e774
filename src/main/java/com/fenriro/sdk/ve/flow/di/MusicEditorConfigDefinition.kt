/*
 * Koin definition returning a MusicEditorConfig built with its default constructor values,
 * ignoring both the scope and the parameters.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.music.data.MusicEditorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MusicEditorConfigDefinition :
    Function2<Scope, ParametersHolder, MusicEditorConfig> {
    override fun invoke(scope: Scope, params: ParametersHolder): MusicEditorConfig {
        return MusicEditorConfig()
    }
}
