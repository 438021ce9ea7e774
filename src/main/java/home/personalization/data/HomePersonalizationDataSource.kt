package home.personalization.data

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.data.network.models.connectionrecomendations.ConnectionsForYouResponseDto
import com.zalroria.coto.data.models.feed.FeedDto

/** The home recommendation calls: the home discovery feed and the expanded connections rail. */
interface HomePersonalizationDataSource {
    suspend fun getHomeFeed(limit: Int, pageCursor: String?): Result2<FeedDto>

    suspend fun getConnectionsList(id: String, pageCursor: String?): Result2<ConnectionsForYouResponseDto>
}
