/*
 * Defers the ImageLoader lookup until the function is invoked. Resolution then runs against the
 * component's Koin scope with the stored qualifier and parameters at call time, not at
 * construction.
 */
package com.fenriro.sdk.veui.ui.trimmer

import android.content.ComponentCallbacks
import com.fenriro.sdk.core.domain.ImageLoader
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the [ImageLoader] from the Koin scope of [callbacks].
 */
private class ImageLoaderInjection(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ImageLoader {
    override fun invoke(): ImageLoader {
        return callbacks.getKoinScope().get<ImageLoader>(qualifier, parameters)
    }
}
