/*
 * Requests one page of communities filtered by participation status and returns it as a
 * PaginatedContentResponse. The page comes from CommunitiesListContinuation, which is given the
 * cast network data source, inside safeApiCall with CommunityListErrorMapper. On success,
 * paginatedContentMapper converts the page; a failure passes its error on.
 */
package app.community.coroutines

import app.community.network.CommunitiesListContinuation
import app.community.network.CommunityListErrorMapper
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.Result2
import app.network.safeApiCall
import com.zalroria.coto.apis.community.main.domain.models.PaginatedContentResponse
import com.zalroria.coto.domain.models.community.ParticipationStatus

/**
 * One page of a user's communities by participation status; a null user id asks for the
 * signed-in user's, a null cursor for the first page.
 */
internal suspend fun getCommunityList(
        repository: CommunityNetworkRepositoryImpl,
        userId: String?,
        pageCursor: String?,
        selectedStatus: ParticipationStatus,
    ): Result2<PaginatedContentResponse> {
        val result =
            safeApiCall(
                {
                    // A null user id or cursor is sent as an empty string, so null and empty
                    // values reach CommunitiesListContinuation in the same form.
                    CommunitiesListContinuation(
                            repository.remoteDataSource as CommunityNetworkDataSourceImpl,
                            userId.orEmpty(),
                            pageCursor.orEmpty(),
                            selectedStatus
                        )
                },
                CommunityListErrorMapper,
                null
            )
        return when (result) {
            is Result2.Success -> {
                val content =
                    repository.paginatedContentMapper.toPaginatedContentResponse(result.value)
                Result2.Success(content)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }

    }
