/*
 * Despite the class name, invoke blocks a comment by id. It switches to the network repository's
 * IO dispatcher and runs BlockCommentContinuation through safeApiCall together with
 * WrapBlockCommentException.
 */
package post

import kotlinx.coroutines.withContext
import app.network.safeApiCall
import app.post.network.WrapBlockCommentException
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.BlockCommentContinuation
import app.post.repository.PostPersonalizationNetworkRepository
import postdomain.PostPersonalizationRepository
import javax.inject.Inject

class UserRepositoryUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {
    /**
     * The field always holds the network repository, so the cast in invoke succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    /** Blocks the comment for the signed-in user, on the repository's IO dispatcher. */
    suspend operator fun invoke(commentId: String) = with(repository as PostPersonalizationNetworkRepository) {
        withContext(dispatcherProvider.io) {
            // The data source is cast to PostPersonalizationNetworkDataSourceImpl, so any other
            // data source type fails with ClassCastException before safeApiCall gets a result.
            safeApiCall({ BlockCommentContinuation(dataSource as PostPersonalizationNetworkDataSourceImpl, commentId).invokeSuspend() }, WrapBlockCommentException)
        }
    }
}
