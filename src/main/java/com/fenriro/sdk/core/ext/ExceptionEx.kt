/*
 * Treats an exception as a lost-connection error when it is the SDK's network-unavailable
 * exception or an SSL, unknown-host or connect failure, and any other exception gives false.
 */
package com.fenriro.sdk.core.ext

import com.fenriro.sdk.core.exception.VideoEditorNetworkUnavailableException
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * Check that passed exception is network error with connection.
 */
fun Exception.isNetworkUnavailableError(): Boolean {
    return when (this) {
        is VideoEditorNetworkUnavailableException,
        is SSLException,
        is UnknownHostException,
        is ConnectException -> true
        else -> false
    }
}
