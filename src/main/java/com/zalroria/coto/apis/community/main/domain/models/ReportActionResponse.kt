/*
 * Pairs a report identifier with a type string for a report action.
 */
package com.zalroria.coto.apis.community.main.domain.models

data class ReportActionResponse(
    val reportId: String,
    val type: String,
)
