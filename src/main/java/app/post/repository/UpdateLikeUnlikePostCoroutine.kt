package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.UpdateLikeUnlikePostContinuation
import app.post.network.WrapLikeUnlikePostException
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
            // WrapLikeUnlikePostException.
            when (val result = safeApiCall(
                apiCall = { UpdateLikeUnlikePostContinuation(this, likeOrUnlikePostParam).invokeSuspend() },
                WrapLikeUnlikePostException
            )) {
                is Result2.Success -> {
                    // Same likeStatusMapper as comment likes; its exceptions are not caught here.
                    val postStatusResponse = repository.likeStatusMapper.map(result.value)
                    Result2.Success(postStatusResponse)
                }
                is Result2.Failure -> Result2.failure(result.error)
            }
        }

}
