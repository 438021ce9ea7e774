/*
 * Passes a community creation body straight to the network repository and returns its result
 * unchanged, on the caller's coroutine context.
 */
package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import com.zalroria.coto.apis.community.main.domain.models.CreateCommunityRequestBody
import javax.inject.Inject

class CommunityInviteSource @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
) {
    /** Creates the community (POST api/v1/communities). */
    suspend fun createCommunity(body: CreateCommunityRequestBody) = repository.createCommunity(body)
}
