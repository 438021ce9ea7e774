package app.search.data

import app.core.result.Result
import com.zalroria.coto.apis.search.domain.models.HashTagListResponse
import kotlinx.coroutines.CoroutineScope

/**
 * The hashtag request of GetTrendingHashTagsUseCase, run as its withContext block: the
 * repository's hashtags for the typed text, at most limit of them.
 */
class HashTagListFetcher(
    private val repository: SearchNetworkRepository,
    private val query: String,
    private val limit: Int,
) : suspend (CoroutineScope) -> Result<HashTagListResponse> {
    override suspend fun invoke(scope: CoroutineScope): Result<HashTagListResponse> =
        repository.getHashTagList(query, limit).fold({ Result.success(it) }, { Result.failure(it) })
}
