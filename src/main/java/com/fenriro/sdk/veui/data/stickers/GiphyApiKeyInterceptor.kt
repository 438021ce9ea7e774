/*
 * Appends the api_key query parameter to every outgoing request URL before passing the request
 * down the OkHttp chain.
 */
package com.fenriro.sdk.veui.data.stickers

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

internal class GiphyApiKeyInterceptor(val apiKey: String) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.run {
            val original = request()
            val newUrl = original.url.newBuilder()
                .addQueryParameter("api_key", apiKey)
                .build()

            // The rebuilt request keeps the original method, headers and body; only the URL
            // changes.
            proceed(original.newBuilder().url(newUrl).build())
        }
    }
}
