/*
 * Resolves a DurationFormatter from the component's Koin scope when invoked, so the lookup happens
 * at first use rather than when this provider is built.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.core.data.DurationFormatter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraFragmentDurationFormatterProvider(
    private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Function0<DurationFormatter> {
    /**
     * Each invoke performs a new scope lookup, so whether callers share one instance depends on
     * how the formatter is defined in Koin.
     */
    override fun invoke(): DurationFormatter = thisInject.getKoinScope().get(DurationFormatter::class, qualifier, parameters)
}
