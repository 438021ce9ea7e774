/*
 * Builds a Retrofit client on first use from three parts: an OkHttp client with the supplied
 * interceptor and ten-second connect, read and write timeouts, a fixed base URL, and a Moshi
 * converter.
 */
package com.fenriro.sdk.audiobrowser.mubert

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class MubertApiService(networkAvailabilityInterceptor: Interceptor) {

    companion object {
        private const val DEFAULT_TIMEOUT = 10L //sec
        /**
         * Ends with a slash so that the relative paths in MubertApi resolve beneath it.
         */
        private const val MUBERT_ENDPOINT = "https://api-b2b.mubert.com/v2/"
    }

    /**
     * The first access builds mubertRetrofit, which reads networkAvailabilityInterceptor. Because
     * the build is lazy, that field is already assigned even though it is declared later.
     */
    val mubertApi: MubertApi by lazy(LazyThreadSafetyMode.NONE) {
        mubertRetrofit.create(MubertApi::class.java)
    }

    private val mubertRetrofit: Retrofit by lazy(LazyThreadSafetyMode.NONE) {
        provideMubertRetrofit()
    }

    private val networkAvailabilityInterceptor = networkAvailabilityInterceptor

    private fun provideMubertOkHttpClientBuilder(): OkHttpClient.Builder =
        OkHttpClient().newBuilder()
            .addInterceptor(networkAvailabilityInterceptor)
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
    
    private fun provideMubertRetrofit(): Retrofit =
        Retrofit.Builder()
            .client(provideMubertOkHttpClientBuilder().build())
            .baseUrl(MUBERT_ENDPOINT)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
}
