/*
 * Koin definition that assembles a GiphyApiService from two dependencies taken from the scope: an
 * OkHttp Interceptor and a StickerKeyProvider.
 */
package com.fenriro.sdk.veui.di

import com.fenriro.sdk.veui.data.stickers.GiphyApiService
import com.fenriro.sdk.veui.data.stickers.StickerKeyProvider
import okhttp3.Interceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object GiphyApiServiceDefinition : Function2<Scope, ParametersHolder, GiphyApiService> {
    override fun invoke(scope: Scope, holder: ParametersHolder): GiphyApiService {
        // The qualifier restricts the lookup to the Interceptor registered under exactly this
        // name, so renaming that registration breaks resolution here.
        val networkAvailabilityInterceptor: Interceptor = scope.get(qualifier = named("networkAvailabilityInterceptor"))
        val stickerKeyProvider: StickerKeyProvider = scope.get()
        return GiphyApiService(networkAvailabilityInterceptor, stickerKeyProvider)
    }
}
