/*
 * Holds one report reason as read from JSON by Gson. Every field is nullable and defaults to null.
 */
package com.zalroria.coto.data.models.report

import com.google.gson.annotations.SerializedName

/**
 * Gson reads reason from either "title" or "reason", and isActive is an Int.
 */
data class ReportReasonDto(

    @SerializedName(value = "id")
    val id: String? = null,

    @SerializedName(value = "type")
    val type: String? = null,

    @SerializedName(value = "title", alternate = ["reason"])
    val reason: String? = null,

    @SerializedName(value = "isActive")
    val isActive: Int? = null,

    @SerializedName(value = "created_date")
    val createdDate: String? = null,

    @SerializedName(value = "updated_date")
    val updatedDate: String? = null
)
