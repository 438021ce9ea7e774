/*
 * Wraps the injected AuthNetworkRepositoryImpl, exposing just its ConfigSource view as
 * configSource.
 */
package app.auth2

import app.auth.AuthNetworkRepositoryImpl
import common.async.ConfigSource
import javax.inject.Inject

class AuthNetworkProvider @Inject constructor(
    authNetworkRepository: AuthNetworkRepositoryImpl
) {
    val configSource: ConfigSource = authNetworkRepository
}
