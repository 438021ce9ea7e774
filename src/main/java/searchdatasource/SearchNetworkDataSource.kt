package searchdatasource

import data.remote.SearchApi
import javax.inject.Inject

class SearchNetworkDataSource @Inject constructor(
    private val searchApi: SearchApi,

    ) : SearchDataSource {
    /**
     * Called on the caller's dispatcher; no context switch happens here.
     */
    override suspend fun getHashTagList(query: String, pageSize: Int): HashTagResponseDto {
        return searchApi.searchHashtags(query = query, pageSize = pageSize)
    }

}
