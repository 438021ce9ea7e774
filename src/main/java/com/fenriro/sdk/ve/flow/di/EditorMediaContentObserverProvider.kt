/*
 * Creates the editor's media content observer, binding it to the Context and the
 * MediaContentChangeListener resolved from the scope.
 */
package com.fenriro.sdk.ve.flow.di

import android.content.Context
import com.fenriro.sdk.core.data.MediaContentChangeListener
import com.fenriro.sdk.ve.flow.mediacontent.EditorMediaContentObserver
import com.fenriro.sdk.ve.flow.mediacontent.MediaContentObserver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EditorMediaContentObserverProvider :
    (Scope, ParametersHolder) -> MediaContentObserver {
    /**
     * Arguments are positional, so their order must match the EditorMediaContentObserver
     * constructor.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MediaContentObserver =
        EditorMediaContentObserver(
            scope.get<Context>(),
            scope.get<MediaContentChangeListener>()
        )
}
