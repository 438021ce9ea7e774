/*
 * Reports content by sending the param's reportId and type to communityApi.reportContent.
 */
package app.community.network

import com.zalroria.coto.apis.community.main.data.network.models.ReportActionRequestParam

internal suspend fun CommunityNetworkDataSourceImpl.reportAction(reportActionParam: ReportActionRequestParam) =
    communityApi.reportContent(reportActionParam.reportId, reportActionParam.type)
