package app.search.hashtags

import app.core.result.Result
import app.core.result.Result2
import postusecases.HashtagSearcher
import com.zalroria.coto.apis.search.domain.models.HashTag
import app.search.data.HashTagListFetcher
import app.search.data.SearchNetworkRepository
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Use case for fetching trending hashtags.
 *
 * If the operation is successful, it returns a list of hashtags; otherwise, it
 * wraps the failure in an appropriate result type.
 *
 * @property repository The repository that provides the IO dispatcher and the hashtag request.
 */
class GetTrendingHashTagsUseCase @Inject constructor(
    private val repository: SearchNetworkRepository,
) : HashtagSearcher {
    /**
     * Fetches trending hashtags.
     *
     * @param input The community ID and the limit passed on to the request.
     * @return A result containing either a list of hashtags or an error.
     */
    suspend operator fun invoke(
        input: Pair<String, Int>
    ): Result<List<HashTag>> {
        // Pair order matters: first is the community ID, second is the limit.
        val (communityId, limit) = input
        // The fetcher runs as the block on the repository's IO dispatcher. Only the hashtag list
        // is kept from a success, and a failure passes its error through unchanged.
        return when(val result = withContext(
            repository.dispatcherProvider.io,
            HashTagListFetcher(repository, communityId, limit)
        )) {
            is Result.Success -> Result.success(result.value.hashtags)
            is Result.Failure -> Result.failure(result.error)
        }
    }

    override suspend fun getTrendingHashtags(queryPair: Pair<String, Int>): Result2<List<HashTag>> =
        invoke(queryPair).fold({ Result2.Success(it) }, { Result2.Failure(it) })

}
