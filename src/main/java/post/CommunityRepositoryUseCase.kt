/*
 * Blocks a post by id. invoke casts the repository back to its network type, switches to that
 * repository's IO dispatcher and runs BlockPostContinuation through safeApiCall together with
 * WrapBlockPostException.
 */
package post

import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext
import app.network.safeApiCall
import app.post.network.WrapBlockPostException
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.BlockPostContinuation

class CommunityRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field always holds the network repository, so the cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** Blocks the post for the signed-in user, on the repository's IO dispatcher. */
    suspend operator fun invoke(postId: String) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) {
            // The repository's data source is cast to PostPersonalizationNetworkDataSourceImpl, so
            // any other data source type fails with ClassCastException.
            safeApiCall({ BlockPostContinuation(dataSource as PostPersonalizationNetworkDataSourceImpl, postId).invokeSuspend() }, WrapBlockPostException)
        }
    }
}
