/*
 * Resolves a CameraTimerAnimationProvider from the component's Koin scope on demand, passing the
 * optional qualifier and parameter supplier through.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.cameraui.data.CameraTimerAnimationProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraFragmentTimerAnimationProvider(
    private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Function0<CameraTimerAnimationProvider> {
    /**
     * The lookup runs on every invoke, so it needs the component's Koin scope to still be
     * available then.
     */
    override fun invoke(): CameraTimerAnimationProvider = thisInject.getKoinScope().get(CameraTimerAnimationProvider::class, qualifier, parameters)
}
