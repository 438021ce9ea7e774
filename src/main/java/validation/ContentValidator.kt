package validation

import app.community.coroutines.CommunityNetworkRepositoryImpl
import app.community.coroutines.createPost
import app.core.result.Result2
import app.post.mapper.PostMapper
import com.zalroria.coto.apis.community.main.domain.models.CreatePostRequestParams
import com.zalroria.coto.domain.models.post.Post
import javax.inject.Inject
import kotlinx.coroutines.withContext

/** Publishes a post in its community and gives it back as the feeds show it. */
class ContentValidator @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
    private val postMapper: PostMapper,
) {
    suspend fun createPost(createPostRequestParams: CreatePostRequestParams): Result2<Post> =
        withContext(repository.dispatcherProvider.io) { createPost(repository, postMapper, createPostRequestParams) }
}
