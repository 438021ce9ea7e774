/*
 * Searches hashtags through the search API, wrapping the call in safeApiCall and handing back the
 * response DTO as the result, with an identity lambda as the mapper.
 */
package searchdatasource

import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.data.models.hashtag.HashTagListResponseDto
import data.remote.SearchApi
import javax.inject.Inject

class SearchNetworkDataSource @Inject constructor(
    private val searchApi: SearchApi,

    ) : SearchDataSource {
    override suspend fun getHashTagList(query: String, pageSize: Int): Result2<HashTagListResponseDto> {
        return safeApiCall({ searchApi.searchHashtags(query = query, limit = pageSize) }, { it })
    }

}
