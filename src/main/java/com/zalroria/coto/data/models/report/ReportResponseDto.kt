/*
 * Holds a report from JSON with nullable id, type and time, and a nested reporter and reason.
 */
package com.zalroria.coto.data.models.report

import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * Gson reads createdAt from "createdAt" or "reportedAt", so either key fills it.
 */
data class ReportResponseDto(

    @SerializedName(value = "id")
    val id: String? = null,

    @SerializedName(value = "type")
    val type: String? = null,

    @SerializedName(value = "createdAt", alternate = ["reportedAt"])
    val createdAt: String? = null,

    @SerializedName(value = "reporter")
    val reporter: UserDto,

    @SerializedName(value = "reason")
    val reason: ReportReasonDto
)
