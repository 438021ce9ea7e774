/*
 * Sends a community's availability and joining settings through the repository's remote data
 * source and maps the returned DTO into a domain Community. The error mapper is
 * UpdateCommunityProfileSettingsErrorMapper.
 */
package app.community.coroutines

import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityRequestParam
import com.zalroria.coto.domain.models.community.Community

import app.community.network.UpdateCommunityProfileSettingsErrorMapper
import app.core.result.Result2
import app.network.safeApiCall

internal suspend fun CommunityNetworkRepositoryImpl.updateCommunityProfileSettings(param: UpdateCommunityRequestParam): Result2<Community?> {
    return when (val communityDtoResult = safeApiCall({ remoteDataSource.updateCommunityProfileSettings(param) }, UpdateCommunityProfileSettingsErrorMapper, null)) {
        is Result2.Success -> {
            // The result type allows a null Community, so the mapper's output is passed on as it
            // comes.
            Result2.Success(communityDtoMapper.toCommunity(communityDtoResult.value))
        }
        is Result2.Failure -> {
            // The call's error is handed to Result2.failure.
            Result2.failure(communityDtoResult.error)
        }
    }
}
