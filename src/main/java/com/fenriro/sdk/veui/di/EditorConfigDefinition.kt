/*
 * Koin definition that returns a new EditorConfig built with its no-argument constructor and
 * leaves the scope and parameters unused.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.EditorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditorConfigDefinition : Function2<Scope, ParametersHolder, EditorConfig> {
    override fun invoke(scope: Scope, holder: ParametersHolder): EditorConfig {
        return EditorConfig()
    }
}
