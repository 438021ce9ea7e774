/*
 * Exposes the injected AuthNetworkRepositoryImpl through a single property typed as ConfigSource.
 */
package app.auth2

import app.auth.AuthNetworkRepositoryImpl
import common.async.ConfigSource
import javax.inject.Inject

class AuthConfigProvider @Inject constructor(
    authNetworkRepository: AuthNetworkRepositoryImpl
) {
    val configSource: ConfigSource = authNetworkRepository
}
