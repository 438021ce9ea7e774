/*
 * Carries a non-null report id and type for a report action.
 */
package com.zalroria.coto.apis.community.main.data.network.models

data class ReportActionRequestParam(
    val reportId: String,
    val type: String
)
