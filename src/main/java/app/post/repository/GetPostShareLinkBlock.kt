package app.post.repository

import app.core.result.Result
import app.network.safeApiCall
import app.post.network.GetPostShareLinkCoroutine
import app.post.network.PostPersonalizationNetworkDataSourceImpl
import app.post.network.ThrowableWrapperForGetPostShareLink
import app.reports.mapper.ShareLinkMapper
import com.zalroria.coto.domain.models.ShareLink

/**
 * Fetches a share link for a post; each instance carries the post id for one request.
 */
internal class GetPostShareLinkBlock(
    private val repository: PostPersonalizationNetworkRepositoryImpl,
    private val postId: String
) {
    suspend operator fun invoke(): Result<ShareLink> {
        // This requires the repository's dataSource to be a
        // PostPersonalizationNetworkDataSourceImpl.
        val dataSource = (repository.dataSource) as PostPersonalizationNetworkDataSourceImpl
        // ShareLinkMapper is applied only on success. A failure keeps its original error.
        return when (val result = safeApiCall(
            GetPostShareLinkCoroutine(dataSource, postId),
            ThrowableWrapperForGetPostShareLink,
            null
        )) {
            is Result.Success -> Result.Success(
                ShareLinkMapper.toShareLink(result.value)
            )

            is Result.Failure -> Result.factory.failure(result.error)
        }
    }
}
