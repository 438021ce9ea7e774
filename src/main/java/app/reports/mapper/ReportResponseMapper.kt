/*
 * Builds a ReportResponse from a nullable report DTO, delegating the reporter and reason to
 * injected mappers.
 */
package app.reports.mapper

import app.user.data.UserMapper
import com.zalroria.coto.data.models.report.ReportResponse
import com.zalroria.coto.data.models.report.ReportResponseDto
import report.mapping.ReportReasonMapper
import javax.inject.Inject

class ReportResponseMapper @Inject constructor(
    private val userMapper: UserMapper,
    private val reasonMapper: ReportReasonMapper
) {
    /**
     * A null dto still gives a response: each string field becomes empty, and null goes to both
     * nested mappers.
     */
    fun map(dto: ReportResponseDto?) : ReportResponse {
        return ReportResponse(
            id = dto?.id.orEmpty(),
            type = dto?.type.orEmpty(),
            createdAt = dto?.createdAt.orEmpty(),
            reporter = userMapper.toUser(dto?.reporter),
            reason = reasonMapper.toModel(dto?.reason)
        )
    }
}
