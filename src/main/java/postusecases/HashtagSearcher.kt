package postusecases

import app.core.result.Result2
import com.zalroria.coto.apis.search.domain.models.HashTag

/**
 * Trending hashtags for the text typed after a '#': the pair is the text and how many to ask for.
 */
interface HashtagSearcher {
    suspend fun getTrendingHashtags(queryPair: Pair<String, Int>): Result2<List<HashTag>>
}
