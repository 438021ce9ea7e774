/*
 * Loads one page of a community's feed, without a channel filter, and pairs it with the current
 * user's id. The user id is resolved first and a failed lookup falls back to a fixed id rather
 * than ending the call.
 */
package app.community.usecase

import app.core.mapping.mapWithUserId
import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getFeedById
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.result.Result2
import app.user.injection.CommunityUserProvider
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.FeedQueryParams
import javax.inject.Inject
import kotlinx.coroutines.withContext

/*
* Use case for retrieving community feed data
* */
class GetCommunityFeedByIdUseCase @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val sessionProvider: CommunityUserProvider,
    private val feedRepository: CommunityRepositoryImplFactory
) {

    suspend operator fun invoke(params: FeedQueryParams): Result2<Feed> = withContext(dispatcherProvider.io) {
        val currentUserId = when (val tokenResult = sessionProvider.invoke()) {
            is Result2.Success -> tokenResult.value
            is Result2.Failure -> ""
        }


        // The request carries the community id, limit and cursor from the params; any channel id
        // they hold is not sent.
        val feedResult = withContext(feedRepository.dispatcherProvider.io) {
            feedRepository.getFeedById(
                communityId = params.communityId,
                limit = params.limit,
                pageCursor = params.pageCursor
            )
        }

        // The raw repository result, success or failure, is mapped with the resolved user id.
        feedResult.mapWithUserId(currentUserId)
    }

}
