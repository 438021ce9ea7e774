/*
 * Sends a notification to a community's owner through the repository's remote data source, wrapped
 * in safeApiCall with ThrowableToExceptionMapper as the error mapper, and returns a
 * Result2<Boolean>.
 */
package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.data.network.models.SendCommunityOwnerNotificationRequestBody
import app.community.network.ThrowableToExceptionMapper
import app.network.safeApiCall
import javax.inject.Inject
import timber.log.Timber

class SendOwnerNotificationUseCase @Inject constructor(
    private val repository: CommunityNetworkRepositoryImpl
) {

    suspend fun sendOwnerNotification(
        body: SendCommunityOwnerNotificationRequestBody
    ): Result2<Boolean> {
        Timber.i("sendCommunityOwnerNotification")
        // No withContext switch is made, so the call runs on the caller's dispatcher. The mapper
        // is passed as a constructor reference, not as an object as in CommunityThreadSource.
        return safeApiCall({
            repository
                .remoteDataSource
                .sendCommunityOwnerNotification(
                    body
                )
        }, ::ThrowableToExceptionMapper)
    }
}
