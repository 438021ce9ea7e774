/*
 * Loads the community availability options and joining methods and builds a
 * CommunityAvailabilityJoining from the response. The request is guarded by safeApiCall with
 * AvailabilityJoiningErrorMapper. On success, each list is converted item by item; a failure
 * passes its error on.
 */
package app.community.coroutines

import app.community.network.AvailabilityJoiningErrorMapper
import app.community.network.CommunityNetworkDataSourceImpl
import app.core.result.Result2
import app.network.safeApiCall
import community.mapping.AvailabilityMapper
import community.mapping.JoiningTypeMapper
import com.zalroria.coto.apis.community.main.domain.models.CommunityAvailabilityJoining

internal suspend fun getCommunityAvailabilityJoining(
        repository: CommunityNetworkRepositoryImpl,
    ): Result2<CommunityAvailabilityJoining> {

        val result =
            safeApiCall(
                {
                    (
                            repository.remoteDataSource as CommunityNetworkDataSourceImpl
                            ).getAvailabilityAndJoiningMethods()
                },
                AvailabilityJoiningErrorMapper,
                null
            )
        return when (result) {
            is Result2.Success -> {
                val resultDto = result.value
                // A null list becomes empty. Availability keeps every entry, but joining types use
                // mapNotNull, so three joining types with one that JoiningTypeMapper returns null
                // for give two. A new mapper is created for each element.
                val model  = CommunityAvailabilityJoining(
                    type = resultDto.type,
                    communityAvailability = resultDto.communityAvailability?.map {a -> AvailabilityMapper().toAvailability(a) } ?: emptyList(),
                    joiningType = resultDto.joiningType?.mapNotNull {jt -> JoiningTypeMapper().toJoiningType(jt) } ?: emptyList()
                )
                Result2.Success(model)
            }

            is Result2.Failure -> Result2.failure(result.error)
        }
    }
