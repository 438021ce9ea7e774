/*
 * Pairs a report's id, type and creation time with the reporting User and ReportReason.
 */
package com.zalroria.coto.apis.post.domain.models

import com.zalroria.coto.domain.models.user.User
import app.report.ReportReason

data class PostReportResponse(
    val id: String,
    val type: String,
    val createdAt: String,
    val reporter: User,
    val reason: ReportReason
)
