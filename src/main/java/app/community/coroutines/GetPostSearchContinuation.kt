/*
 * Searches posts within a community one page at a time and maps the resulting feed DTO to a domain
 * Feed, returning safeApiCall's error unchanged inside a new failure.
 */
package app.community.coroutines

import app.community.coroutines.CommunityPersonalizationDataSource
import app.community.network.PostSearchErrorMapper
import app.core.result.Result2
import feed.mapper.FeedMapper
import app.network.safeApiCall
import com.zalroria.coto.data.models.feed.FeedDto
import com.zalroria.coto.domain.models.feed.Feed

/**
 * pageSize, pageCursor, query and communityId go to the request unchanged, so an empty query is
 * sent as is.
 */
suspend fun CommunityPersonalizationDataSource.getPostSearch(
    feedMapper: FeedMapper,
    pageSize: Int,
    pageCursor: String,
    query: String,
    communityId: String
): Result2<Feed> {
    // The data source's member takes communityId first, then pageSize, pageCursor and query, which
    // differs from this function's parameter order.
    val result: Result2<FeedDto> = safeApiCall(
        { getPostSearch(communityId, pageSize, pageCursor, query) },
        PostSearchErrorMapper,
        null
    )
    return when (result) {
        is Result2.Success -> {
            Result2.Success(result.value.let(feedMapper::map))
        }

        is Result2.Failure -> {
            Result2.factory.failure(result.error)
        }
    }
}
