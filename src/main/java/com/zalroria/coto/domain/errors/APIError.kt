/*
 * Parses an error body into code, message and type. The JSON key property is read into culprit,
 * and errors nests further APIError values.
 */
package com.zalroria.coto.domain.errors

import com.google.gson.annotations.SerializedName

data class APIError(
    @SerializedName("code")
    val code: String?,
    @SerializedName("errors")
    val errors: List<APIError>?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("property")
    val culprit: String?,
    @SerializedName("type")
    val type: String?
)
