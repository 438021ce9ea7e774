/*
 * Runs a community search that produces a feed. It first resolves the current user id, then calls
 * getCommunitySearch with the query's limit, text, cursor and implicit category, and finally
 * passes the result through mapWithUserId with that id.
 */
package app.community.usecase

import app.community.coroutines.CommunityRepositoryImplFactory
import app.community.coroutines.getCommunitySearch
import app.core.dispatcher.CoroutineDispatcherProvider2
import app.core.mapping.mapWithUserId
import app.core.result.Result2
import app.user.injection.CommunityUserProvider as GetUserIdUseCase
import com.zalroria.coto.apis.community.main.domain.models.QueryParams
import com.zalroria.coto.domain.models.feed.Feed
import javax.inject.Inject
import kotlinx.coroutines.withContext

class CommunitySearchUseCase @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider2,
    private val userProvider: GetUserIdUseCase,
    private val postRepository: CommunityRepositoryImplFactory
) {

    suspend operator fun invoke(params: QueryParams):Result2<Feed> =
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


            // The search runs on the repository's own io dispatcher, nested inside the use case's
            // io context.
            val result = withContext(postRepository.dispatcherProvider.io) {
                // A null cursor and a null implicit category are sent as empty strings; limit and
                // query go through unchanged.
                getCommunitySearch(postRepository, params.limit, params.query, params.pageCursor.orEmpty(), params.implicitCategory.orEmpty())
            }

            result.mapWithUserId(rawUserId = userId)
        }
}
