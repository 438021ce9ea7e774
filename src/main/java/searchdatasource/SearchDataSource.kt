package searchdatasource

import app.core.result.Result2
import com.zalroria.coto.data.models.hashtag.HashTagListResponseDto

/**
 * The search endpoints that the search repository reads.
 */
interface SearchDataSource {
    suspend fun getHashTagList(query: String, pageSize: Int): Result2<HashTagListResponseDto>
}
