package app.user.injection

import app.data.impl.SessionLocalRepository
import data.remote.SessionLocalStore
import javax.inject.Inject
import app.core.result.Result2
import usecase2.UseCase

/**
 * Provides the stored connections session count.
 * **/
class ConnectionsSessionCountProvider @Inject constructor(
    sessionSource: SessionLocalRepository
): UseCase<Result2<Int>> {
    /**
     * Typed as SessionLocalStore, so only that type's members are reachable here.
     */
    internal val sessionSource: SessionLocalStore = sessionSource

    /**
     * This key must match the one used when the count is stored.
     */
    override suspend operator fun invoke() = sessionSource.getCount("CONNECTIONS_SESSION_COUNT")
}
