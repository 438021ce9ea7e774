/*
 * Deletes a comment by id by casting the stored repository back to its network type and running
 * DeleteCommentBlock with that repository on its IO dispatcher.
 */
package post

import kotlinx.coroutines.withContext
import app.post.repository.DeleteCommentBlock
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class CommentRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field is typed as the domain interface but always holds the network repository, so the
     * cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** Deletes the comment, on the repository's IO dispatcher. */
    suspend operator fun invoke(commentId: String) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) { DeleteCommentBlock(this@with, commentId).invoke() }
    }
}
