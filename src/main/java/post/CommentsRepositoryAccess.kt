/*
 * Likes or unlikes a post by casting the stored repository back to its network type and running
 * UpdateLikeUnlikePostCoroutine with it on that repository's IO dispatcher.
 */
package post

import kotlinx.coroutines.withContext
import app.post.repository.UpdateLikeUnlikePostCoroutine
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class CommentsRepositoryAccess @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field is typed as the domain interface but always holds the network repository, so the
     * cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** Likes or unlikes the post, on the repository's IO dispatcher. */
    suspend operator fun invoke(param: com.zalroria.coto.apis.post.domain.models.LikeOrUnlikePostParam) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) { UpdateLikeUnlikePostCoroutine(this@with, param).invoke() }
    }
}
