/*
 * Fetches a community's share link from the network repository on its IO dispatcher.
 */
package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.core.result.Result2
import com.zalroria.coto.domain.models.ShareLink
import javax.inject.Inject
import kotlinx.coroutines.withContext

class GetShareLinkUseCase @Inject constructor(
    private val repository: CommunityNetworkRepositoryImpl
) {
    suspend fun getShareLink(communityId: String): Result2<ShareLink> =
        withContext(repository.dispatcherProvider.io) {
            // The repository's Result2 is returned as is, with no mapping or fallback.
            repository.getCommunityShareLink(communityId)
        }
}
