package feed

import app.network.TokenInterceptor
import auth.TokenHolder
import auth.TokenStore
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit on the backend replacement at [url], each call carrying the bearer token [tokens] holds then (the app's TokenInterceptor). */
fun signedInRetrofit(url: String, tokens: TokenStore): Retrofit =
    Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create())
        .client(OkHttpClient.Builder().addInterceptor(TokenInterceptor(tokens)).build()).build()

/** The same, for the signed-in user's bearer [token]. */
fun signedInRetrofit(url: String, token: String): Retrofit = signedInRetrofit(url, TokenHolder().apply { setToken(token) })
