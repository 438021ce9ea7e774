/*
 * Builds the settings request body from the availability id and the joining id, then sends it for
 * the community id through the data source's CommunityApi, returning that call's result as is.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.data.network.models.UpdateCommunityProfileSettingsRequestBody
import com.zalroria.coto.apis.community.main.domain.models.UpdateCommunityRequestParam
import app.community.coroutines.updateCommunityProfileSettings

suspend fun UpdateCommunityProfileSettingsContinuation(
    dataSource: CommunityNetworkDataSourceImpl,
    params: UpdateCommunityRequestParam
) = dataSource.communityApi.updateCommunitySettings(
    params.communityId,
    UpdateCommunityProfileSettingsRequestBody(
        params.communityAvailibilityId,
        params.communityJoiningId
    )
)
