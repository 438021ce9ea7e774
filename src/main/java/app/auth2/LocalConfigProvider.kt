package app.auth2

import app.auth.AuthNetworkRepositoryImpl
import common.async.ConfigSource
import javax.inject.Inject

/**
 * Exposes the injected AuthNetworkRepositoryImpl to consumers only through its ConfigSource type.
 */
class LocalConfigProvider @Inject constructor(
    authNetworkRepository: AuthNetworkRepositoryImpl
) {
    val configSource: ConfigSource = authNetworkRepository
}
