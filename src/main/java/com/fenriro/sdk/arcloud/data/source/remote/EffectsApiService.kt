/*
 * Builds the Retrofit client behind EffectsApi from an OkHttp client with the two supplied
 * interceptors, per-call timeouts in seconds and optional body logging, plus a Moshi converter.
 * Everything is created on first access to effectsApi, so each instance builds its client only
 * once.
 */
package com.fenriro.sdk.arcloud.data.source.remote

import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class EffectsApiService(
    private val networkAvailabilityInterceptor: Interceptor,
    private val expiredTokenInterceptor: Interceptor,
    private val isLoggingEnabled: Boolean = false,
    private val connectTimeout: Long = DEFAULT_TIMEOUT,
    private val readTimeout: Long = DEFAULT_TIMEOUT,
    private val writeTimeout: Long = DEFAULT_TIMEOUT
) {

    companion object {
        /**
         * Used for all three timeouts, in seconds, so 30 means a 30-second limit.
         */
        private const val DEFAULT_TIMEOUT = 30L
    }

    /**
     * The unsynchronized mode is acceptable here because this is read only while building the
     * client, inside the synchronized effectsApi initializer.
     */
    private val loggingInterceptor: HttpLoggingInterceptor by lazy(LazyThreadSafetyMode.NONE) {
        HttpLoggingInterceptor().apply {
            // BODY logs headers and full bodies of requests and responses.
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    /**
     * The default synchronized lazy lets concurrent first callers share one Retrofit instance.
     */
    val effectsApi: EffectsApi by lazy {
        getRetrofit().create(EffectsApi::class.java)
    }

    /**
     * Interceptors run in the order added, so logging, when enabled, sees the request after the
     * first two have handled it.
     */
    private fun getOkHttpClient(): OkHttpClient.Builder {
        return OkHttpClient().newBuilder()
            .addInterceptor(networkAvailabilityInterceptor)
            .addInterceptor(expiredTokenInterceptor)
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .writeTimeout(writeTimeout, TimeUnit.SECONDS)
            .apply {
                if (isLoggingEnabled) {
                    addInterceptor(loggingInterceptor)
                }
            }
    }

    private fun getRetrofit(): Retrofit {
        // Requests pass full URLs via @Url, so the base URL is only a placeholder
        return Retrofit.Builder()
            .client(getOkHttpClient().build())
            .baseUrl("http://localhost/")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
    }
}
