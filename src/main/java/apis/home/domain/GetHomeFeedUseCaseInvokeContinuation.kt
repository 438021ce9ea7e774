/*
 * Runs a home feed request in two steps: get an id from the first-time post source, then fetch one
 * page and attach that id.
 */
package apis.home.domain

import app.core.mapping.mapWithUserId
import app.core.result.Result2
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.FeedQueryParams

class GetHomeFeedUseCaseInvokeContinuation(
    private val useCase: GetHomeFeedUseCase,
    private val params: FeedQueryParams,
) {
    suspend fun invoke(): Result2<Feed> {
        // A Failure does not stop the request; it yields an empty string that is still passed on.
        val userId = when (val result = useCase.firstTimePostSource.invoke()) {
            is Result2.Failure -> ""
            is Result2.Success -> result.value
        }

        val feed = useCase.homeFeedRepository.getHomeFeed(
            limit = params.limit,
            pageCursor = params.pageCursor
        )

        return feed.mapWithUserId(userId)
    }
}
