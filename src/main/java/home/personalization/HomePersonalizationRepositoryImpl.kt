/*
 * Fetches the home feed and a connections page from the remote data source on the IO dispatcher
 * and converts each raw result into a domain result. Success values are mapped, the feed through
 * FeedMapper and the connections page field by field with defaults for missing values. Failures
 * pass on with their throwable unchanged.
 */
package home.personalization

import app.core.dispatcher.CoroutineDispatcherProvider
import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionsForYouResponse
import com.zalroria.coto.domain.models.feed.Feed
import feed.mapper.FeedMapper
import holder.ServiceHolder
import home.personalization.data.HomePersonalizationDataSourceImpl
import home.personalization.domain.HomePersonalizationRepository
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * The ServiceHolder named userMapper is used only for its service's mapToUsers on the connection
 * users.
 */
class HomePersonalizationRepositoryImpl @Inject constructor(
    private val remoteDataSource: HomePersonalizationDataSourceImpl,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val userMapper: ServiceHolder,
    private val feedMapper: FeedMapper,
) : HomePersonalizationRepository {
    /**
     * A failure from the data source is rebuilt as Result2.failure carrying the same throwable, so
     * callers see the original error.
     */
    override suspend fun getHomeFeed(limit: Int, pageCursor: String): Result2<Feed> =
        withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.getHomeFeed(limit, pageCursor)) {
                is Result2.Success -> Result2.Success(feedMapper.map(result.value))
                is Result2.Failure -> Result2.failure(result.throwable)
            }
        }

    override suspend fun getConnectionsList(
        pageCursor: String,
        query: String
    ): Result2<ConnectionsForYouResponse> {
        return withContext(dispatcherProvider.io) {
            // The data source takes query before cursor, the reverse of this method's parameter
            // order.
            when (val result = remoteDataSource.getConnectionsList(query, pageCursor)) {
                is Result2.Success -> {
                    val dto = result.value
                    // Null DTO fields become 0, false or an empty string, so a response missing
                    // currentPage gives page 0 and one missing nextPageCursor gives "".
                    Result2.Success(
                        ConnectionsForYouResponse(
                            currentPage = dto.currentPage ?: 0,
                            hasError = dto.hasError ?: false,
                            id = dto.id ?: "",
                            msg = dto.msg ?: "",
                            nextPage = dto.nextPage ?: 0,
                            nextPageCursor = dto.nextPageCursor ?: "",
                            prevPage = dto.prevPage ?: 0,
                            prevPageCursor = dto.prevPageCursor ?: "",
                            users = userMapper.service.mapToUsers(dto.connectionForYouUserObjectDtoList),
                            statusCode = dto.statusCode ?: 0,
                            type = dto.type ?: ""
                        )
                    )
                }
                is Result2.Failure -> Result2.failure(result.throwable)
            }
        }
    }
}
