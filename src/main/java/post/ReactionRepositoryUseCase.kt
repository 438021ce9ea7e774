/*
 * Despite the class name, invoke deletes a post by running DeletePostBlock with the community id
 * and post id on the network repository's IO dispatcher.
 */
package post

import kotlinx.coroutines.withContext
import app.post.repository.DeletePostBlock
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class ReactionRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field always holds the network repository, so the cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** Deletes the post from the community, on the repository's IO dispatcher. */
    suspend operator fun invoke(communityId: String, postId: String) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) { DeletePostBlock(this@with, communityId, postId).invoke() }
    }
}
