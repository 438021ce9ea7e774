package com.zalroria.coto.apis.community.main.data.network.models

import g00.b_2

/**
 * Both fields are nullable, unlike the non-null ReportActionRequestParam.
 */
data class ReportActionDto(
    @field:b_2("reportId")
    val reportId: String?,
    @field:b_2("type")
    val type: String?
)
