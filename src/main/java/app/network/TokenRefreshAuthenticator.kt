/*
 * Answers OkHttp authentication challenges. On a 401 it refreshes the access token and returns a
 * copy of the failed request that carries the new token. Returning null leaves the 401 as the
 * final response. The refresh runs synchronously under runBlocking because authenticate must
 * return a Request directly. If the refresh fails with API error code 458, 459 or 460, a
 * UserUnfollow event is emitted on the main dispatcher through logoutEventSender, the same emitter
 * that SendLogoutEventCoroutine uses.
 */
package app.network

import com.zalroria.coto.domain.errors.ErrorState
import com.zalroria.coto.domain.models.RefreshTokenResponse
import app.core.result.Result2
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.request.withAuthHeaders
import auth2.AuthTokenStore
import auth.TokenStore
import flow.Emitter
import app.event.UserEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber
import javax.inject.Inject

class TokenRefreshAuthenticator @Inject constructor(
    private val authServiceLazy: dagger.Lazy<AuthTokenStore>,
    private val tokenProvider: TokenStore,
    val logoutEventSender: Emitter<UserEvent>,
    private val appSettings: CoroutineDispatcherProvider2,
    private val coroutineScope: CoroutineScope,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Count how many times this request has already been retried
        var responseCount = 0
        var priorResponse = response.priorResponse
        while (priorResponse != null) {
            responseCount++
            priorResponse = priorResponse.priorResponse
        }
        
        // Give up after more than two retries
        if (responseCount > 2) {
            return null
        }

        // Only handle 401 errors
        if (response.code == 401) {
            // Try to refresh the token
            return try {
                val result =  runBlocking {
                    authServiceLazy.get().refreshToken()
                }

                when (result) {
                    is Result2.Success -> {
                        val refreshed: RefreshTokenResponse = result.value
                        Timber.i("track error, onSuccess")
                        // Rebuilds the failed request with the refreshed access token and the
                        // unchanged secret, and OkHttp sends it again.
                        response.request.withAuthHeaders(refreshed.accessToken, tokenProvider.getSecret())
                    }
                    is Result2.Failure -> {
                        val throwable = result.error
                        Timber.w(throwable.toString())
                        Timber.i("track error, " + throwable.message)

                        if (throwable is ErrorState.GenericApiError) {
                            Timber.e("track error, " + throwable.error.code)
                            if (throwable.error.code == "458" || throwable.error.code == "459" || throwable.error.code == "460") {
                                Timber.i("sendLogoutEvent")
                                // The event is launched rather than awaited, so returning null
                                // does not wait for the emission.
                                coroutineScope.launch(appSettings.main) { sendLogoutEvent() }
                            }
                        } else {
                            Timber.e("track error, " + throwable.message)
                        }

                        null
                    }
                    else -> null
                }
            } catch (e: Exception) {
                // Any exception thrown during the refresh makes this challenge return null instead
                // of propagating.
                null
            }
        }
        
        return null
    }

    private suspend fun sendLogoutEvent() {
        logoutEventSender.emit(UserEvent.UserUnfollow)
    }
}
