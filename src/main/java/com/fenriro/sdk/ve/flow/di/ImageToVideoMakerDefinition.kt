/*
 * Builds the image-to-video maker for Koin as a StoriesMaker, resolving the session, editor
 * configuration, media size, resolution and aspect ratio dependencies from the scope.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.domain.ImageToVideoMaker
import com.fenriro.sdk.veui.domain.managers.StoriesMaker
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
internal object ImageToVideoMakerDefinition :
    Function2<Scope, ParametersHolder, ImageToVideoMaker> {

    override fun invoke(scope: Scope, params: ParametersHolder): ImageToVideoMaker {
        return StoriesMaker(
            sessionHelper = scope.get(),
            editorConfig = scope.get(),
            mediaSizeResolver = scope.get(),
            mediaResolutionProvider = scope.get(),
            aspectRatioProvider = scope.get(),
            scope.androidContext(),
        )
    }
}
