/*
 * Resolves an ActionHandler from the Koin scope of the given component each time it is invoked,
 * forwarding the optional qualifier and parameter supplier to that lookup.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.core.domain.ActionHandler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraFragmentActionHandlerProvider(
    private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Function0<ActionHandler> {
    override fun invoke(): ActionHandler = thisInject.getKoinScope().get(ActionHandler::class, qualifier, parameters)
}
