/*
 * Likes or unlikes a comment by casting the stored repository back to its network type and running
 * UpdateLikeUnlikeCommentCoroutine with the param on that repository's IO dispatcher.
 */
package post

import kotlinx.coroutines.withContext
import app.post.repository.UpdateLikeUnlikeCommentCoroutine
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class PostRepositoryAccess @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field always holds the network repository, so the cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** Likes or unlikes the comment, on the repository's IO dispatcher. */
    suspend operator fun invoke(param: com.zalroria.coto.apis.post.domain.models.LikeOrUnlikeCommentParam) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) { UpdateLikeUnlikeCommentCoroutine(this@with, param).invoke() }
    }
}
