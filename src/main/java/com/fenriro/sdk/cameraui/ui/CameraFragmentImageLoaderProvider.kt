/*
 * Resolves an ImageLoader from the component's Koin scope each time it is invoked, forwarding the
 * optional qualifier and parameter supplier.
 */
package com.fenriro.sdk.cameraui.ui

import android.content.ComponentCallbacks
import com.fenriro.sdk.core.domain.ImageLoader
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class CameraFragmentImageLoaderProvider(
    private val thisInject: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : Function0<ImageLoader> {
    override fun invoke(): ImageLoader = thisInject.getKoinScope().get(ImageLoader::class, qualifier, parameters)
}
