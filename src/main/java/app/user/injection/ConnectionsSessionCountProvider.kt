package app.user.injection

import app.data.impl.SessionLocalRepository
import data.remote.ContactAvatarCard
import javax.inject.Inject
import usecase2.UseCase

/**
 * Provides the stored connections session count.
 * **/
class ConnectionsSessionCountProvider @Inject constructor(
    sessionSource: SessionLocalRepository
): UseCase {
    /**
     * Typed as ContactAvatarCard, so only that type's members are reachable here.
     */
    private val sessionSource: ContactAvatarCard = sessionSource

    /**
     * This key must match the one used when the count is stored.
     */
    override suspend operator fun invoke() = sessionSource.getCount("CONNECTIONS_SESSION_COUNT")
}
