/*
 * Requests a share link for a post and converts the response with the repository's
 * shareLinkMapper.toShareLink. The request runs through safeApiCall with
 * ThrowableWrapperForGetPostShareLink.WRAPPER, and a failure result is returned carrying the same
 * error.
 */
package app.post.repository

import app.core.result.Result2
import app.network.safeApiCall
import app.post.network.GetPostShareLinkCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForGetPostShareLink
import app.reports.mapper.ShareLinkMapper
import com.zalroria.coto.domain.models.ShareLink

internal class GetPostShareLinkBlock(
    private val repository: PostPersonalizationNetworkRepository,
    private val postId: String
) {
    suspend operator fun invoke(): Result2<ShareLink> {
        // The cast throws ClassCastException if the repository's data source is any other type,
        // before safeApiCall is entered.
        val dataSource = (repository.dataSource) as PostPersonalizationNetworkDataSourceImpl
        return when (val result = safeApiCall({ GetPostShareLinkCoroutine(dataSource, postId).invoke() }, ThrowableWrapperForGetPostShareLink.WRAPPER)) {
            is Result2.Success -> Result2.Success(
                repository.shareLinkMapper.toShareLink(result.value)
            )

            is Result2.Failure -> Result2.failure(result.error)
        }
    }
}
