/*
 * Holds a report with non-null fields, using domain User and ReportReason types.
 */
package com.zalroria.coto.data.models.report

import com.zalroria.coto.domain.models.user.User
import app.report.ReportReason

/**
 * Both timestamps default to empty strings.
 */
data class ReportResponse(
    val id: String,
    val type: String,
    val createdAt: String = "",
    val reportedAt: String = "",
    val reporter: User,
    val reason: ReportReason
)
