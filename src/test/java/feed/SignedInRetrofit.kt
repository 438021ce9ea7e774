package feed

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit on the backend replacement at [url], each call carrying the signed-in user's bearer [token]. */
fun signedInRetrofit(url: String, token: String): Retrofit =
    Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()).build()
