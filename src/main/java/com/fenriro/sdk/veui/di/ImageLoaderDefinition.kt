/*
 * Builds a GlideImageLoader tied to the host object passed as the first Koin parameter. The type
 * checks run in the order Fragment, View, then Context, so an Activity falls to the Context
 * branch. Any other type throws IllegalArgumentException.
 */
package com.fenriro.sdk.veui.di

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.fenriro.sdk.core.domain.ImageLoader
import com.fenriro.sdk.veui.data.GlideImageLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Registered as a factory, so every lookup must pass its own host object and receives a new loader
 * bound to it.
 */
internal val ImageLoaderDefinition: (Scope, ParametersHolder) -> ImageLoader =
    { _: Scope, parameters: ParametersHolder ->
        when (val source = parameters.elementAt<Any>(0, Any::class)) {
            is Fragment -> GlideImageLoader(fragment = source)
            is View -> GlideImageLoader(view = source)
            is Context -> GlideImageLoader(context = source)
            else -> throw IllegalArgumentException("Illegal source for GlideImageLoader")
        }
    }
