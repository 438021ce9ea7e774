/*
 * Rewrites successful 204 and 205 responses as 200, so that later code sees an ordinary success.
 * Every other response passes through unchanged.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class NoContentResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        
        // Turn successful 204/205 responses into 200, adding an empty body when the length is unknown
        if (originalResponse.isSuccessful && (originalResponse.code == 204 || originalResponse.code == 205)) {
            // A known length of 0 or more keeps the existing body. A missing body or an unknown
            // length (-1) is replaced with an empty text/plain body.
            if ((originalResponse.body?.contentLength() ?: -1L) >= 0) {
                return originalResponse.newBuilder()
                    .code(200)
                    .build()
            } else {
                val emptyBody = "".toResponseBody("text/plain".toMediaType())
                return originalResponse.newBuilder()
                    .code(200)
                    .body(emptyBody)
                    .build()
            }
        }
        
        return originalResponse
    }
}
