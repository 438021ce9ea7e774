/*
 * Downloads a token over HTTP once at construction and falls back to a stored or local token on
 * failure. The init coroutine on the IO dispatcher first touches tokenApi, which lazily builds the
 * OkHttp client and the Retrofit instance, then passes the raw response through tokenMapper. A
 * successful result is published and saved with the current time. Any exception along the way,
 * including one raised while building the client, selects the fallback instead. Until that
 * coroutine finishes, getToken returns an empty string.
 */
package com.fenriro.sdk.token.storage.provider

import android.util.Log
import com.fenriro.sdk.token.storage.CoroutineDispatcherProvider
import com.fenriro.sdk.token.storage.data.TokenPreference
import com.fenriro.sdk.token.storage.license.EditorLicenseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

internal class RemoteTokenProvider<T : RemoteTokenApi> (
    private val localToken: String,
    private val tokenPreference: TokenPreference,
    tokenRetrofitClass: Class<T>,
    private val tokenMapper: RemoteTokenMapper,
    private val remoteUrl: String,
    private val interceptor: Interceptor? = null,
    private val dispatcher: Dispatcher? = null
) : TokenProvider {
    private var tokenValue: String = EMPTY_TOKEN

    /**
     * Built on first access, which happens inside the init coroutine, so errors while building it
     * land in that coroutine's catch block.
     */
    private val tokenRetrofit: Retrofit by lazy {
        provideTokenRetrofit()
    }

    private val tokenApi : T by lazy {
        tokenRetrofit.create(tokenRetrofitClass)
    }

    override fun getToken(): String = tokenValue

    init {
        // The scope is not stored, so nothing in this class can cancel the download.
        CoroutineScope(CoroutineDispatcherProvider.IO).launch {
            try {
                val apiResult = tokenApi.getToken()
                val token = tokenMapper.map(apiResult)
                setTokenValue(token)
                // Saved only after mapping succeeds, so a failed fetch never overwrites the stored
                // token.
                tokenPreference.updateToken(token, System.currentTimeMillis())
            } catch (e: Exception) {
                Log.e(TAG, "Error while downloading token: ${e.message}")
                val cachedToken = tokenPreference.getToken()
                // A non-empty saved token wins; otherwise localToken is used.
                val token = if (
                    cachedToken != null
                    && cachedToken.token.isNotEmpty()
                ) {
                    cachedToken.token

                } else localToken
                setTokenValue(token)
            }

        }
    }

    /**
     * Each timeout is DEFAULT_TIMEOUT seconds, and the optional dispatcher and interceptor are
     * added only when they are given.
     */
    private fun provideTokenOkHttpClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient().newBuilder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

        dispatcher?.let {
            builder.dispatcher(it)
        }

        interceptor?.let {
            builder.addInterceptor(it)
        }

        return builder
    }

    private fun provideTokenRetrofit(): Retrofit {
        return Retrofit.Builder()
            .client(provideTokenOkHttpClientBuilder().build())
            .baseUrl(remoteUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()

    }

    /**
     * Skips repeated values, so license initialization runs only when the token changes.
     */
    private fun setTokenValue(value: String) {
        if (value == tokenValue) return
        tokenValue = value
        CoroutineScope(CoroutineDispatcherProvider.immediate).launch {
            EditorLicenseManager.initialize(value)
        }
    }

    companion object {
        private const val TAG = "RemoteTokenProvider"
        private const val EMPTY_TOKEN = ""
        /**
         * Seconds, applied to connect, read and write alike.
         */
        private const val DEFAULT_TIMEOUT = 10L
    }
}
