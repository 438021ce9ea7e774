/*
 * Maps a post report DTO to its domain response. The id, type and creation time default to empty
 * strings, the reporter goes through UserMapper and the reason goes through ReportReasonMapper.
 */
package app.report.mapper

import app.user.data.UserMapper
import com.zalroria.coto.apis.post.data.network.models.PostReportResponseDto
import com.zalroria.coto.apis.post.domain.models.PostReportResponse
import report.mapping.ReportReasonMapper
import javax.inject.Inject

class PostReportMapper @Inject constructor(
    private val userMapper: UserMapper,
    private val reasonMapper: ReportReasonMapper,
) {

    fun map(param: PostReportResponseDto) =
        PostReportResponse(
            id = param.id.orEmpty(),
            type = param.type.orEmpty(),
            createdAt = param.createdAt.orEmpty(),
            reporter = userMapper.toUser(param.reporter),
            reason = reasonMapper.toModel(param.reason)
        )
}
