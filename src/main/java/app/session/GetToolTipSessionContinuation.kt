/*
 * Fetches tooltip configuration data through the data source's UserApi and returns the raw
 * response.
 */
package app.session

import com.zalroria.coto.apis.user.main.userinfo.data.network.models.tooltipsession.ToolTipSessionResponseDto
import retrofit2.Response

suspend fun ToolTipSessionDataSourceImpl.getToolTipSession(): Response<ToolTipSessionResponseDto> =
    userApi.getToolTipConfigData()
