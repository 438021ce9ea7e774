/*
 * Searches posts and returns them as a feed. It resolves the current user id, then calls
 * getPostSearch on the repository's data source, using the repository's community mapper, on the
 * repository's io dispatcher. The result then passes through mapWithUserId with that id.
 */
package app.community.usecase

import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getPostSearch
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.mapping.mapWithUserId
import app.core.result.Result2
import app.user.injection.CommunityUserProvider as GetUserIdUseCase
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import javax.inject.Inject
import kotlinx.coroutines.withContext

class PostSearchUseCase @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val userProvider: GetUserIdUseCase,
    private val postRepository: CommunityRepositoryImplFactory
)  {

    suspend operator fun  invoke(params: QueryParams): Result2<Feed> =
        withContext(dispatcherProvider.io) {
            // A missing user id falls back to an empty one
            val userId = when(val result =  userProvider.invoke()){
                is Result2.Success -> {
                    result.value
                }
                is Result2.Failure -> {
                    ""
                }
            }

            val result = withContext(postRepository.dispatcherProvider.io){
                 // The arguments go in the order limit, cursor, query, community id, which differs
                 // from the community search; a null cursor or a null community id is sent as an
                 // empty string.
                 postRepository.dataSource.getPostSearch(postRepository.communityMapper, params.limit,
                    params.pageCursor.orEmpty(), params.query, params.communityId.orEmpty())
            }

            // An empty user id still reaches mapWithUserId; no failure is raised for it.
            result.mapWithUserId(rawUserId = userId)
        }


}
