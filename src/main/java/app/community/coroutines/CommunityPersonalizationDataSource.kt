package app.community.coroutines

import com.zalroria.coto.apis.community.main.data.network.models.PaginatedContentModerationDto
import com.zalroria.coto.data.models.PaginatedContentListDto
import com.zalroria.coto.data.models.feed.FeedDto
import retrofit2.Response

/**
 * The recommendation and search calls behind the community search and discovery screens. Each
 * returns the raw Retrofit response; the functions beside CommunityRepositoryImplFactory wrap it in
 * safeApiCall and map it.
 */
interface CommunityPersonalizationDataSource {
    suspend fun getContentModeration(channelId: String, timestamp: String): Response<PaginatedContentModerationDto>
    suspend fun getPostSearch(channelId: String, pageSize: Int, pageCursor: String, query: String): Response<FeedDto>
    suspend fun getPaginatedRecommendations(channelId: String, timestamp: String, pageSize: Int): Response<FeedDto>
    suspend fun getCategorySubCategorySearch(pageSize: Int, query: String, pageCursor: String): Response<PaginatedContentListDto>
    suspend fun getCategorySearch(pageSize: Int, query: String, pageCursor: String): Response<FeedDto>
}
