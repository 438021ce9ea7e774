/*
 * Maps a nullable list of report reason DTOs to models, one at a time, through ReportReasonMapper.
 */
package report.mapping

import app.report.ReportReason
import com.zalroria.coto.data.models.report.ReportReasonDto

import javax.inject.Inject

class ReportReasonListMapper @Inject constructor(
    private val reasonMapper: ReportReasonMapper
) {

    /**
     * A null list yields an empty list.
     */
    fun mapAll(
        reasons: List<ReportReasonDto>?
    ): List<ReportReason> = reasons?.map { reasonMapper.toModel(it) } ?: emptyList()
}
