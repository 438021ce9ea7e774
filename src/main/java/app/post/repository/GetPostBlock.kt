/*
 * Fetches a single post by id and maps it to the domain Post through the repository's postMapper.
 * Any failure from safeApiCall is returned with its error untouched.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.GetPostCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForGetPost
import com.zalroria.coto.domain.models.post.Post

internal class GetPostBlock(
    private val repository: PostPersonalizationNetworkRepository,
    private val postId: String
) {

    suspend operator fun invoke(): Result2<Post> {
        // The cast throws ClassCastException for any other data source type, outside safeApiCall.
        val dataSource = repository.dataSource as PostPersonalizationNetworkDataSourceImpl
        return when (val result = safeApiCall({ GetPostCoroutine(dataSource, postId).invoke() }, ThrowableWrapperForGetPost.WRAPPER)) {
            is Result2.Success -> {
                Result2.Success(value = repository.postMapper.map(result.value))
            }

            is Result2.Failure -> {
                // The error is handed on as is, with no mapping or retry at this level.
                Result2.failure(result.error)
            }
        }
    }
}
