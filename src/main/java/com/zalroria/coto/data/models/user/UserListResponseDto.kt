/*
 * Gson parses one page of users into this class, along with page numbers and cursors for the
 * neighbouring pages.
 */
package com.zalroria.coto.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * With the alternate name, a payload keyed by either name fills users; if both keys appear, Gson
 * keeps whichever value it reads last.
 */
data class UserListResponseDto(
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("nextPage")
    val nextPage: Int?,
    @SerializedName("prevPage")
    val prevPage: Int?,
    @SerializedName("nextPageCursor")
    val nextPageCursor: String?,
    @SerializedName("prevPageCursor")
    val prevPageCursor: String?,
    @SerializedName("totalPageCount")
    val totalPageCount: Int?,
    @SerializedName("type")
    val type: String?,
    // Some responses name this list "contacts" instead of "users"
    @SerializedName(value = "users", alternate = ["contacts"])
    val users: List<UserDto>?
)
