/*
 * Loads one page of a community channel's feed and pairs it with the current user's id. The
 * session lookup and the repository call run in sequence inside an IO context, so the id is known
 * before the feed result is mapped. A failed session lookup never aborts the request; a fallback
 * id is used instead.
 */
package app.community.usecase

import app.core.mapping.mapWithUserId
import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getFeedByChannelId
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
class GetCommunityFeedByChannelIdUseCase @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val sessionProvider: CommunityUserProvider,
    private val feedRepository: CommunityRepositoryImplFactory
) {

    suspend operator fun invoke(params: FeedQueryParams): Result2<Feed> = withContext(dispatcherProvider.io) {
        // A Failure from the session provider is swallowed here, so only the feed call can make
        // this use case fail.
        val currentUserId = when (val tokenResult = sessionProvider.invoke()) {
            is Result2.Success -> tokenResult.value
            is Result2.Failure -> ""
        }


        // The repository call is wrapped again on the repository's own IO dispatcher, separate
        // from the injected provider used above.
        val feedResult = withContext(feedRepository.dispatcherProvider.io) {
            feedRepository.getFeedByChannelId(
                communityId = params.communityId,
                channelId = params.channelId,
                limit = params.limit,
                pageCursor = params.pageCursor
            )
        }

        // Whatever the repository returned, success or failure, goes through mapWithUserId with
        // the id resolved above.
        feedResult.mapWithUserId(currentUserId)
    }

}
