/*
 * Fetches one page of hashtags for a query on the IO dispatcher and turns the nullable transport
 * result into a HashTagListResponse with no null fields. A failure passes through with its
 * original throwable, and a success has each missing field replaced by a default.
 */
package app.search.data

import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import com.zalroria.coto.apis.search.domain.models.HashTag
import com.zalroria.coto.apis.search.domain.models.HashTagListResponse
import javax.inject.Inject
import kotlinx.coroutines.withContext
import searchdatasource.SearchNetworkDataSource

class SearchNetworkRepository @Inject constructor(
    private val remoteDataSource: SearchNetworkDataSource,
    val dispatcherProvider: CoroutineDispatcherProvider2,
    private val responseMapper: ResponseWrapper
) {

    /**
     * Query and page go to the data source unchanged, and the remote call and the mapping both run
     * inside withContext on dispatcherProvider.io.
     */
    suspend fun getHashTagList(query: String, page: Int): Result2<HashTagListResponse> =
        withContext(dispatcherProvider.io) {
            when (val result = remoteDataSource.getHashTagList(query, page)) {
                is Result2.Success -> {
                    // A null hashtag entry still yields a HashTag of three empty strings, so the
                    // list keeps its length: for example, [null, dto] gives two items.
                    val data = result.value
                    // Missing DTO values map to zero, empty strings or an empty list.
                    Result2.success(
                        HashTagListResponse(
                            currentPage = data.currentPage ?: 0,
                            nextPage = data.nextPage ?: 0,
                            prevPage = data.prevPage ?: 0,
                            nextPageCursor = data.nextPageCursor ?: "",
                            prevPageCursor = data.prevPageCursor ?: "",
                            totalPageCount = data.totalPageCount ?: 0,
                            type = data.type ?: "",
                            hashtags = data.hashtags?.map { hashTagDto ->
                                HashTag(
                                    id = hashTagDto?.id ?: "",
                                    type = hashTagDto?.type ?: "",
                                    tag = hashTagDto?.tag ?: ""
                                )
                            } ?: listOf()
                        )
                    )
                }
                is Result2.Failure -> Result2.failure(result.throwable)
            }
        }
}
