/*
 * Resolves a CameraExposureAnimationProvider from the component's Koin scope on demand, passing
 * the optional qualifier and parameter supplier through unchanged.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.cameraui.data.CameraExposureAnimationProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraFragmentExposureAnimationProvider(
    private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Function0<CameraExposureAnimationProvider> {
    /**
     * The lookup runs on every invoke, so it needs the component's Koin scope to still be
     * available at that point.
     */
    override fun invoke(): CameraExposureAnimationProvider =
        thisInject.getKoinScope().get(CameraExposureAnimationProvider::class, qualifier, parameters)
}
