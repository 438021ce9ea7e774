/*
 * Loads a post by id. getPost logs an info line through Timber, then runs GetPostBlock with the
 * network repository on that repository's IO dispatcher and returns its Result2 unchanged.
 */
package post

import app.core.result.Result2
import app.post.repository.GetPostBlock
import app.post.repository.PostPersonalizationNetworkRepository
import com.zalroria.coto.domain.models.post.Post
import postdomain.PostPersonalizationRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Fetches [Post] details in a suspended fashion.
 *
 * @return [Result2] which is either [Post] or an error.
 */
class GetPostUseCase @Inject constructor(
    networkRepository: PostPersonalizationNetworkRepository
) {

    /**
     * The field is typed as the domain interface but always holds the network repository, so the
     * cast in getPost succeeds.
     */
    val repository: PostPersonalizationRepository = networkRepository

    suspend fun getPost(postId: String): Result2<Post> {
        Timber.i("GetPostUseCase invoked")
       return with(repository as PostPersonalizationNetworkRepository) {
           withContext(this.dispatcherProvider.io) {
               GetPostBlock(this@with, postId).invoke()
           }

       }
    }
}
