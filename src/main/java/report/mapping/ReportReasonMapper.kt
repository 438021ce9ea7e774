/*
 * Converts one report reason DTO into a ReportReason model.
 */
package report.mapping

import app.report.ReportReason
import com.zalroria.coto.data.models.report.ReportReasonDto

import javax.inject.Inject

class ReportReasonMapper @Inject constructor() {

    /**
     * A null DTO or a null field becomes an empty string, so no field is null.
     */
    fun toModel(response: ReportReasonDto?) = ReportReason(
        id = response?.id ?: "",
        type = response?.type ?: "",
        reason = response?.reason ?: ""
    )
}
