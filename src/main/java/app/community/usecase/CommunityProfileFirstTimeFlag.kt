/*
 * Reads the first-time-on-community-profile flag from the store, with true passed as the fallback
 * value; nothing here writes the flag.
 */
package app.community.usecase

import app.data.impl.FirstStoreRepository
import app.core.result.Result2
import javax.inject.Inject

class CommunityProfileFirstTimeFlag  @Inject constructor(
    private val repository: FirstStoreRepository,
) {

    suspend fun invoke2(): Result2<Boolean> = repository.store.getBoolean("COTO_FIRST_TIME_ON_COMMUNITY_PROFILE", true)
    
}
