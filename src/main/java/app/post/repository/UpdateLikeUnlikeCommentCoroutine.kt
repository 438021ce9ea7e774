/*
 * Likes or unlikes a comment by passing the param unchanged to the data source inside safeApiCall,
 * then maps a successful response with likeStatusMapper, the same mapper the post like flow uses.
 * Failures keep their error.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.UpdateLikeUnlikeCommentContinuation
import app.post.network.WrapLikeUnlikeCommentException
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import com.zalroria.coto.apis.post.domain.models.LikeOrUnlikeCommentParam

/**
 * Likes or unlikes a comment and maps a successful response to a domain model.
 */
class UpdateLikeUnlikeCommentCoroutine(
    private val repository: PostPersonalizationNetworkRepository,
    private val likeOrUnlikeCommentParam: LikeOrUnlikeCommentParam
) {

    suspend operator fun invoke() = updateLikeUnlikeStatus()

    /**
     * The data source is cast to PostPersonalizationNetworkDataSourceImpl and passed to the
     * continuation as this, so any other implementation throws ClassCastException here.
     */
    private suspend fun updateLikeUnlikeStatus() =
        with((repository.dataSource as PostPersonalizationNetworkDataSourceImpl)) {
            // Request errors become a Result2.Failure via WrapLikeUnlikeCommentException.
            when (val result = safeApiCall(
                apiCall = { UpdateLikeUnlikeCommentContinuation(this, likeOrUnlikeCommentParam).invokeSuspend() },
                WrapLikeUnlikeCommentException
            )) {
                is Result2.Success -> {
                    val response = repository.likeStatusMapper.map(result.value)
                    Result2.Success(response)
                }
                is Result2.Failure -> Result2.failure(result.error)
            }
        }

}
