package home.personalization.domain

import app.core.result.Result2
import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionsForYouResponse
import com.zalroria.coto.domain.models.feed.Feed

/** The home feed and the connections rail, mapped to domain models. */
interface HomePersonalizationRepository {
    suspend fun getHomeFeed(limit: Int, pageCursor: String): Result2<Feed>

    suspend fun getConnectionsList(pageCursor: String, query: String): Result2<ConnectionsForYouResponse>
}
