/*
 * Exposes the injected AuthNetworkRepositoryImpl as a ConfigSource, hiding its other repository
 * members.
 */
package app.auth2

import app.auth.AuthNetworkRepositoryImpl
import common.async.ConfigSource
import javax.inject.Inject

class AuthSessionProvider @Inject constructor(
    authNetworkRepository: AuthNetworkRepositoryImpl
) {
    val configSource: ConfigSource = authNetworkRepository
}
