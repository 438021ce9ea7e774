/*
 * Adds a comment to a post by casting the stored repository back to its network type and running
 * AddPostCommentBlock with the param on that repository's IO dispatcher.
 */
package post

import kotlinx.coroutines.withContext
import app.post.repository.AddPostCommentBlock
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class PostRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field always holds the network repository, so the cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** Adds the comment to the post, on the repository's IO dispatcher. */
    suspend operator fun invoke(param: com.zalroria.coto.apis.post.domain.models.AddPostCommentParam) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) { AddPostCommentBlock(this@with, param).invoke() }
    }
}
