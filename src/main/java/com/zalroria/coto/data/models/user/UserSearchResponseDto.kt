/*
 * Holds one page of a user search reply as Gson parses it. The matched users sit in response, next
 * to page numbers, a next-page cursor and status fields.
 */
package com.zalroria.coto.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON reads as null, and callers must check
 * each one before use.
 */
data class UserSearchResponseDto(
    @SerializedName("createdAt")
    val createdAt: Long?,
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("hasError")
    val hasError: Boolean?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("msg")
    val msg: String?,
    @SerializedName("nextPage")
    val nextPage: Int?,
    @SerializedName("nextPageCursor")
    val nextPageCursor: String?,
    @SerializedName("prevPage")
    val prevPage: Int?,
    @SerializedName("response")
    val response: List<UserResponseDto>?,
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("userId")
    val userId: String?
)
