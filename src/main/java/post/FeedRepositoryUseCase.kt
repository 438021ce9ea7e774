/*
 * Gets a post's share link by casting the stored repository back to its network type and running
 * GetPostShareLinkBlock on that repository's IO dispatcher.
 */
package post

import kotlinx.coroutines.withContext
import app.post.repository.GetPostShareLinkBlock
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class FeedRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field always holds the network repository, so the cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** The post's share link, on the repository's IO dispatcher. */
    suspend operator fun invoke(postId: String) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) { GetPostShareLinkBlock(this@with, postId).invoke() }
    }
}
