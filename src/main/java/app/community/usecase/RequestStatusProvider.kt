package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.core.result.Result2
import javax.inject.Inject
import kotlinx.coroutines.withContext
import com.zalroria.coto.apis.community.main.domain.models.CommunityAvailabilityJoining

class RequestStatusProvider @Inject constructor(
    private val repository: CommunityNetworkRepositoryImpl,
) {

    /**
     * Returns the community availability and joining types, fetched on the repository's io dispatcher.
     */
    suspend fun invoke2(): Result2<CommunityAvailabilityJoining> {
        return withContext(repository.dispatcherProvider.io){
            repository.getCommunityAvailabilityJoining()
        }
    }
}
