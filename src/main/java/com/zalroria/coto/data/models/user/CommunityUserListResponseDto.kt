/*
 * Gson maps one page of a combined user-and-community listing into this class, with page numbers
 * and cursors for the neighbouring pages; every property is nullable, so any key absent from the
 * JSON stays null.
 */
package com.zalroria.coto.data.models.user

import com.google.gson.annotations.SerializedName

data class CommunityUserListResponseDto(
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("nextPage")
    val nextPage: Int?,
    @SerializedName("nextPageCursor")
    val nextPageCursor: String?,
    @SerializedName("prevPage")
    val prevPage: Int?,
    @SerializedName("prevPageCursor")
    val prevPageCursor: String?,
    @SerializedName("totalPageCount")
    val totalPageCount: Int?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("usersandcommunities")
    val usersAndCommunities: List<UsersAndCommunityDto>?
)
