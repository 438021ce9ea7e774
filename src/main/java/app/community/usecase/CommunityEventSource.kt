package app.community.usecase

import app.community.coroutines.CommunityNetworkRepositoryImpl
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import javax.inject.Inject

/**
 * Only exposes the network repository to use cases through repository.
 */
class CommunityEventSource @Inject constructor(
    val repository: CommunityNetworkRepositoryImpl,
) {
    /** One page of the categories (GET api/categories): the page cursor and the page size of [params]. */
    suspend fun getCategories(params: QueryParams) = repository.getCategories(params.pageCursor.orEmpty(), params.limit)
}
