/*
 * Asks the remote data source whether a community with the given name exists and turns the DTO's
 * flag into ValidateCommunity, while a failure keeps the mapped error.
 */
package app.community.coroutines

import com.zalroria.coto.apis.community.main.domain.models.ValidateCommunity

import app.community.network.ValidateCommunityErrorMapper
import app.core.result.Result2
import app.network.safeApiCall

internal suspend fun CommunityNetworkRepositoryImpl.validateCommunity(communityName: String): Result2<ValidateCommunity> {
    return when (val validateCommunityDtoResult = safeApiCall({ remoteDataSource.validateCommunity(communityName) }, ValidateCommunityErrorMapper, null)) {
        is Result2.Success -> {
            val value = validateCommunityDtoResult.value
            // A null isCommunityExist counts as false, so the name is reported as not existing.
            val validateCommunity = ValidateCommunity(value.isCommunityExist ?: false)
            Result2.Success(validateCommunity)
        }
        is Result2.Failure -> {
            Result2.failure(validateCommunityDtoResult.error)
        }
    }
}
