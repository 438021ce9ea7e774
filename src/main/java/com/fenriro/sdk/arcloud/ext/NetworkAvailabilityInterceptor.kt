/*
 * An OkHttp interceptor that lets a request proceed only when the active network reports a Wi-Fi,
 * cellular, Ethernet or Bluetooth transport. In every other case it calls
 * exceptionProvider.throwException instead of chain.proceed, so the request is not passed down the
 * chain.
 */
package com.fenriro.sdk.arcloud.ext

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.fenriro.sdk.arcloud.data.source.remote.NetworkExceptionProvider
import okhttp3.Interceptor
import okhttp3.Response

internal class NetworkAvailabilityInterceptor(
    private val connectivityManager: ConnectivityManager,
    private val exceptionProvider: NetworkExceptionProvider
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // A missing active network, missing capabilities, or none of the four transports each lead
        // to the same provider call.
        connectivityManager.activeNetwork?.also { activeNetwork ->
            connectivityManager.getNetworkCapabilities(activeNetwork)?.also { capabilities ->
                return (
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                        )
                    .takeIf { isNetworkAvailable -> isNetworkAvailable }
                    ?.let { chain.proceed(chain.request()) }
                    ?: exceptionProvider.throwException()
            } ?: exceptionProvider.throwException()
        } ?: exceptionProvider.throwException()
    }
}
