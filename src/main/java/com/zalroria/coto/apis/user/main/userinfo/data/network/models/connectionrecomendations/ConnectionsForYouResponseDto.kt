/*
 * Describes the Gson shape of a paged response listing recommended users; every field is nullable,
 * so any key absent from the JSON arrives as null.
 */
package com.zalroria.coto.apis.user.main.userinfo.data.network.models.connectionrecomendations

import com.zalroria.coto.data.models.user.UserDataDto
import com.google.gson.annotations.SerializedName

/**
 * The JSON key response fills connectionForYouUserObjectDtoList, a list of UserDataDto; page
 * numbers and page cursors are kept for both directions beside it.
 */
data class ConnectionsForYouResponseDto(
    @SerializedName("climit")
    val climit: Int?,
    @SerializedName("createdAt")
    val createdAt: Int?,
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
    @SerializedName("prevPageCursor")
    val prevPageCursor: String?,
    @SerializedName("response")
    val connectionForYouUserObjectDtoList: List<UserDataDto>?,
    @SerializedName("statusCode")
    val statusCode: Int?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("userId")
    val userId: String?
)
