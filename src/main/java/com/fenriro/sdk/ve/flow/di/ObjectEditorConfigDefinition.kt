/*
 * Koin definition returning an ObjectEditorConfig with its default values. The import escapes
 * object in backticks because it is a Kotlin keyword.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.android.sdk.ve.timeline.`object`.data.ObjectEditorConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ObjectEditorConfigDefinition :
    Function2<Scope, ParametersHolder, ObjectEditorConfig> {
    override fun invoke(scope: Scope, params: ParametersHolder): ObjectEditorConfig {
        return ObjectEditorConfig()
    }
}
