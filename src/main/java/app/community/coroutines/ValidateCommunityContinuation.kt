package app.community.coroutines

import com.zalroria.coto.apis.community.main.domain.models.ValidateCommunity

import app.community.network.ValidateCommunityErrorMapper
import app.core.result.ApiResult
import app.network.safeApiCall

internal suspend fun CommunityNetworkRepositoryImpl.validateCommunity(communityName: String): ApiResult<ValidateCommunity> {
    return when (val validateCommunityDtoResult = safeApiCall({ remoteDataSource.validateCommunity(communityName) }, ValidateCommunityErrorMapper, null)) {
        is ApiResult.Success -> {
            val value = validateCommunityDtoResult.value
            // A missing flag is read as false, so the name is reported as not existing.
            val validateCommunity = ValidateCommunity(value.isCommunityExist ?: false)
            ApiResult.Success(validateCommunity)
        }
        is ApiResult.Failure -> {
            // The mapped error passes through unchanged.
            ApiResult.failure(validateCommunityDtoResult.error)
        }
    }
}
