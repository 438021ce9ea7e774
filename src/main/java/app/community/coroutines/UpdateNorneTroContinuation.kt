package app.community.coroutines

import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityRequestParam
import com.zalroria.coto.domain.models.community.Community

import app.community.network.UpdateNorneTroErrorMapper
import app.core.result.ApiResult
import app.network.safeApiCall

internal suspend fun CommunityNetworkRepositoryImpl.updateNorneTro(param: UpdateCommunityRequestParam): ApiResult<Community> {
    // Calls the settings endpoint. On success the DTO becomes a Community; on failure the mapped
    // error passes through unchanged under the new result type.
    return when (val communityDtoResult = safeApiCall({ remoteDataSource.updateNorneTro(param) }, UpdateNorneTroErrorMapper, null)) {
        is ApiResult.Success -> {
            ApiResult.Success(communityDtoMapper.toCommunity(communityDtoResult.value))
        }
        is ApiResult.Failure -> {
            ApiResult.failure(communityDtoResult.error)
        }
    }
}
