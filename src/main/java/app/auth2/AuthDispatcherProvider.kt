/*
 * Holds the injected AuthNetworkRepositoryImpl and exposes it only through the ConfigSource
 * interface.
 */
package app.auth2

import app.auth.AuthNetworkRepositoryImpl
import common.async.ConfigSource
import javax.inject.Inject

class AuthDispatcherProvider @Inject constructor(
    authNetworkRepository: AuthNetworkRepositoryImpl
) {
    val configSource: ConfigSource = authNetworkRepository
}
