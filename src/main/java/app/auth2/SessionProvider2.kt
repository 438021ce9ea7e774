package app.auth2

import app.auth.AuthNetworkRepositoryImpl
import common.async.ConfigSource
import javax.inject.Inject

/**
 * Holds the injected AuthNetworkRepositoryImpl and exposes it solely as a ConfigSource property.
 */
class SessionProvider2 @Inject constructor(
    authNetworkRepository: AuthNetworkRepositoryImpl
) {
    val configSource: ConfigSource = authNetworkRepository
}
