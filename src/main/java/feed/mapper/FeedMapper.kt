/*
 * Converts a FeedDto into a Feed. Null scalars become empty strings, zero or false, and each
 * response entry is passed to RowMapper.
 */
package feed.mapper

import com.zalroria.coto.data.models.feed.FeedDto
import com.zalroria.coto.domain.models.feed.Feed
import javax.inject.Inject

@OpenForTesting
class FeedMapper @Inject constructor(private val rowMapper: RowMapper) {

    /**
     * resultType is assigned after RowMapper returns, so every row carries the feed-level type. A
     * null response gives an empty rowList.
     */
    fun map(param: FeedDto) = Feed(
        id = param.id.orEmpty(),
        nextPage = param.nextPage ?: 0,
        currentPage = param.currentPage ?: 0,
        hasError = param.hasError ?: false,
        type = param.type.orEmpty(),
        nextPageCursor = param.nextPageCursor.orEmpty(),
        prevPageCursor = param.prevPageCursor.orEmpty(),
        prevPage = param.prevPage ?: 0,
        rowList = param.response?.map { rowDto ->
            rowMapper.map(rowDto).apply { resultType = param.type.orEmpty() }
        } ?: emptyList(),
    )
}
