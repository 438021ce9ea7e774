/*
 * Builds the EditorMediaContentLoader for the Koin container from the Android context and a Long
 * bound under the name minVideoSourceDuration.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.core.data.EditorMediaContentLoader
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Defines EditorMediaContentLoader dependency in Koin DI container
 */
internal object EditorMediaContentLoaderDefinition :
    Function2<Scope, ParametersHolder, EditorMediaContentLoader> {
    /**
     * Parameters passed at injection time are ignored, and the scope must already hold that named
     * Long, or the lookup throws.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditorMediaContentLoader =
        EditorMediaContentLoader(
            scope.androidContext(),
            scope.get<Long>(named("minVideoSourceDuration"))
        )
}
