/*
 * Builds a Retrofit client for the Giphy stickers endpoint on first access and exposes the
 * GiphyStickerApi created from it. Reading giphyStickerApi builds giphyRetrofit, which builds an
 * OkHttp client. That client runs the network-availability interceptor before the key interceptor,
 * uses 60-second timeouts and converts JSON with Moshi.
 */
package com.fenriro.sdk.veui.data.stickers

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

internal class GiphyApiService(
	private val networkAvailabilityInterceptor: Interceptor,
	private val stickerKeyProvider: StickerKeyProvider,
) {

	val giphyStickerApi: GiphyStickerApi by lazy {
		giphyRetrofit.create(GiphyStickerApi::class.java)
	}

	private val giphyRetrofit: Retrofit by lazy { provideGiphyRetrofit() }

	private val giphyApiKeyInterceptor: GiphyApiKeyInterceptor by lazy(LazyThreadSafetyMode.NONE) {
		// The key is read from stickerKeyProvider once, when the client is first built, so later
		// changes to the key are not picked up.
		GiphyApiKeyInterceptor(stickerKeyProvider.stickerKey)
	}

	private fun provideGiphyOkHttpClientBuilder(): OkHttpClient.Builder {
		return OkHttpClient()
			.newBuilder()
			.addInterceptor(networkAvailabilityInterceptor)
			.addInterceptor(giphyApiKeyInterceptor)
			.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
			.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
			.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
	}

	private fun provideGiphyRetrofit(): Retrofit {
		return Retrofit.Builder()
			.client(provideGiphyOkHttpClientBuilder().build())
			.baseUrl(GIPHY_ENDPOINT)
			.addConverterFactory(MoshiConverterFactory.create())
			.build()
	}

	internal companion object {
		/**
		 * Relative paths such as search resolve against this base, so the trailing slash matters.
		 */
		private const val GIPHY_ENDPOINT = "https://api.giphy.com/v1/stickers/"
		private const val DEFAULT_TIMEOUT = 60L
	}
}
