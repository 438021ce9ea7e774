package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.LikeUnlikePostErrorWrapper
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikePostParam

/**
 * Likes or unlikes a post and maps a successful response to a domain model.
 */
class UpdateLikeUnlikePostCoroutine(
    private val repository: PostPersonalizationNetworkRepository,
    private val likeOrUnlikePostParam: LikeOrUnlikePostParam
) {

    suspend operator fun invoke() = updateLikeUnlikeStatus()

    /**
     * Casting to PostPersonalizationDataSourceImpl throws ClassCastException when the repository
     * holds any other data source implementation.
     */
    private suspend fun updateLikeUnlikeStatus() =
        with((repository.dataSource as PostPersonalizationNetworkDataSourceImpl)) {
            // The param goes to the data source unchanged; request errors are wrapped by
            // LikeUnlikePostErrorWrapper.
            when (val result = safeApiCall(
                service = { updateLikeUnlikePostStatus(likeOrUnlikePostParam) },
                errorTransformer = { LikeUnlikePostErrorWrapper.wrapTo(it) },
                null
            )) {
                is Result2.Success -> {
                    // Same likeStatusMapper as comment likes; its exceptions are not caught here.
                    val postStatusResponse = repository.likeStatusMapper.map(result.data)
                    Result2.Success(postStatusResponse)
                }
                is Result2.Failure -> Result2.failure(result.throwable)
            }
        }

}
