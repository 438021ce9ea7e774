package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.core.result.Result2
import javax.inject.Inject
import kotlinx.coroutines.withContext
import usecase2.UseCase

class RequestStatusProvider @Inject constructor(
    private val repository: CommunityNetworkRepositoryImpl,
) : UseCase {

    /**
     * Returns the repository's total unread post count, fetched on the repository's io dispatcher.
     */
    override suspend fun invoke2(): Result2<Int> {
        return withContext(repository.dispatcherProvider.io){
            repository.getTotalUnreadPostCount()
        }
    }
}
