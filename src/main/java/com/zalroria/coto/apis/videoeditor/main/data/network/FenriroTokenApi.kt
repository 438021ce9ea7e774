/*
 * Retrofit endpoint that fetches a remote token with a GET request. The raw body is streamed
 * rather than buffered, so the caller must read it and close it.
 */
package com.zalroria.coto.apis.videoeditor.main.data.network

import com.fenriro.sdk.token.storage.provider.RemoteTokenApi
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming

interface FenriroTokenApi : RemoteTokenApi {
    @GET("api/configurations/android/2")
    @Streaming
    override suspend fun getToken(): ResponseBody
}
