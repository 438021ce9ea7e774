/*
 * Fetches one page of moderation content on the io dispatcher and converts the repository's
 * Result2 into the ApiResult type its callers use.
 */
package app.community.usecase

import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getContentModeration
import app.core.result.ApiResult
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentModeration
import com.zalroria.coto.domain.models.feed.FeedQueryParams
import javax.inject.Inject
import kotlinx.coroutines.withContext

/** One page of a community's reported content (for its owner), from the page cursor of [FeedQueryParams]. */
class GetContentModerationUseCase @Inject constructor(
    private val repository: CommunityRepositoryImplFactory,
) {
    /**
     * withContext runs the whole fetch on repository.dispatcherProvider.io, result conversion
     * included, so the caller's dispatcher is never blocked.
     */
    suspend operator fun invoke(params: FeedQueryParams): ApiResult<PaginatedContentModeration> =
        withContext(repository.dispatcherProvider.io) {
            // The value or error is passed through unchanged; only the wrapper type changes from
            // Result2 to ApiResult.
            when (val result = repository.dataSource.getContentModeration(repository.postMapper, params.communityId, params.pageCursor)) {
                is Result2.Success -> ApiResult.success(result.value)
                is Result2.Failure -> ApiResult.failure(result.error)
            }
        }
}
