/*
 * Koin definition that builds a BitmapLoader from the resolved Application's assets and its cache
 * directory.
 */
package com.fenriro.sdk.ve.flow.di

import android.app.Application
import com.fenriro.sdk.core.data.BitmapLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val BitmapLoaderDefinition: Scope.(ParametersHolder) -> BitmapLoader = {
    val app: Application = get()
    BitmapLoader(assetManager = app.assets, cacheStorage = app.cacheDir)
}
