/*
 * Adds the token and secret currently held in the token store to each outgoing request, then
 * passes that request on down the chain.
 */
package app.network

import app.request.withAuthHeaders
import auth.TokenStore
import okhttp3.Interceptor
import okhttp3.Response

internal class TokenInterceptor(
    private val tokenProvider: TokenStore
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val modifiedRequest = chain.request().withAuthHeaders(tokenProvider.getToken(), tokenProvider.getSecret())
        return chain.proceed(modifiedRequest)
    }
}
