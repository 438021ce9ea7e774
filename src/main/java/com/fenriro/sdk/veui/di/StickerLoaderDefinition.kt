/*
 * Builds the StickerLoader as a GiphyStickerLoader over the giphyStickerApi of the GiphyApiService
 * held in the graph, which the module also registers as a single.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.StickerLoader
import com.fenriro.sdk.veui.data.stickers.GiphyApiService
import com.fenriro.sdk.veui.data.stickers.GiphyStickerLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val StickerLoaderDefinition: (Scope, ParametersHolder) -> StickerLoader =
    {
        scope: Scope, _ -> GiphyStickerLoader(scope.get<GiphyApiService>().giphyStickerApi)
    }
