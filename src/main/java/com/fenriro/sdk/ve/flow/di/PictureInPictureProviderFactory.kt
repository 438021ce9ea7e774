/*
 * Binds PictureInPictureProvider to an ExoPlayerPictureInPictureProvider that takes nothing from
 * the scope, so every invocation returns a new, independent instance.
 */
package com.fenriro.sdk.ve.flow.di

import com.fenriro.sdk.core.pip.PictureInPictureProvider
import com.fenriro.sdk.ve.pip.ExoPlayerPictureInPictureProvider

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PictureInPictureProviderFactory : Function2<Scope, ParametersHolder, PictureInPictureProvider> {
    override fun invoke(scope: Scope, param: ParametersHolder): PictureInPictureProvider {
        return ExoPlayerPictureInPictureProvider()
    }
}
