package app.community.usecase

import app.data.impl.FirstStoreRepository
import javax.inject.Inject
import usecase2.UseCase

class CommunityProfileFirstTimeFlag  @Inject constructor(
    private val repository: FirstStoreRepository,
) : UseCase {

    /**
     * Reads true when the key has never been written.
     */
    override suspend fun invoke2(): Any? = repository.store.getBoolean("COTO_FIRST_TIME_ON_COMMUNITY_PROFILE", true)
    
}
