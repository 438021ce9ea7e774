/*
 * Declares the Retrofit calls that fetch the effects list and stream raw effect data from full
 * URLs.
 */
package com.fenriro.sdk.arcloud.data.source.remote

import com.fenriro.sdk.arcloud.data.source.model.RemoteEffectsResponse
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

internal interface EffectsApi {

    @GET
    suspend fun getEffects(@Url url: String?): RemoteEffectsResponse

    @Streaming
    @GET
    suspend fun getEffectData(@Url url: String): ResponseBody
}
