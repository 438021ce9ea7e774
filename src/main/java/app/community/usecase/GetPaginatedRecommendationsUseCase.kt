package app.community.usecase

import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getPaginatedRecommendations
import app.core.result.Result2
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * One page of a rail in full (GET recommendation/expand/rail): the rail's id is the page id, the
 * page starts at the page cursor.
 */
class GetPaginatedRecommendationsUseCase @Inject constructor(
    private val repository: CommunityRepositoryImplFactory
) {
    suspend fun execute(params: QueryParams): Result2<Feed> = withContext(repository.dispatcherProvider.io) {
        repository.dataSource.getPaginatedRecommendations(
            repository.communityMapper, params.limit, params.pageId, params.pageCursor.orEmpty()
        )
    }
}
