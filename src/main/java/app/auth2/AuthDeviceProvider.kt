/*
 * Exposes the injected AuthNetworkRepositoryImpl to consumers, viewed only through its
 * ConfigSource type.
 */
package app.auth2

import app.auth.AuthNetworkRepositoryImpl
import common.async.ConfigSource
import javax.inject.Inject

class AuthDeviceProvider @Inject constructor(
    authNetworkRepository: AuthNetworkRepositoryImpl
) {
    val configSource: ConfigSource = authNetworkRepository
}
