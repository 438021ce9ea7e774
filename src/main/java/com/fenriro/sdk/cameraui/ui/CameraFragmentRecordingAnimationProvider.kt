/*
 * Resolves a CameraRecordingAnimationProvider from the component's Koin scope on demand, passing
 * the optional qualifier and parameter supplier through unchanged.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.cameraui.data.CameraRecordingAnimationProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraFragmentRecordingAnimationProvider(
    private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Function0<CameraRecordingAnimationProvider> {
    /**
     * The lookup runs on every invoke, so it needs the component's Koin scope to still be
     * available at that point.
     */
    override fun invoke(): CameraRecordingAnimationProvider =
        thisInject.getKoinScope().get(CameraRecordingAnimationProvider::class, qualifier, parameters)
}
