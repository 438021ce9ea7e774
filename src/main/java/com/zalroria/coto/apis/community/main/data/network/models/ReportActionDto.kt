/*
 * Gson-mapped reply that names a report by id and gives its type; either may be null.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.google.gson.annotations.SerializedName

data class ReportActionDto(
    @field:SerializedName("reportId")
    val reportId: String?,
    @field:SerializedName("type")
    val type: String?
)
