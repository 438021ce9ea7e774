/*
 * Holds one report filed against a post, as Gson reads it from JSON under the serialized names
 * shown.
 */
package com.zalroria.coto.apis.post.data.network.models

import com.zalroria.coto.data.models.report.ReportReasonDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * Only id, type and createdAt declare null defaults, while reporter and reason have non-null types
 * and no default.
 */
data class PostReportResponseDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("reporter") val reporter: UserDto,
    @SerializedName("reason") val reason: ReportReasonDto
)
