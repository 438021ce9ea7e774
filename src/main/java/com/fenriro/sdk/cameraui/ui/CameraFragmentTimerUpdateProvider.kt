/*
 * Resolves a CameraTimerUpdateProvider from the component's Koin scope on demand, passing the
 * optional qualifier and parameter supplier through unchanged.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.cameraui.data.CameraTimerUpdateProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraFragmentTimerUpdateProvider(
    private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Function0<CameraTimerUpdateProvider> {
    /**
     * The lookup runs on every invoke, so the scope must still be available then.
     */
    override fun invoke(): CameraTimerUpdateProvider = thisInject.getKoinScope().get(CameraTimerUpdateProvider::class, qualifier, parameters)
}
