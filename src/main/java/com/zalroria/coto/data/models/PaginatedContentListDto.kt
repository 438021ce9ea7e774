/*
 * Gson model for one page of a listing. Depending on the response it holds categories, communities
 * or a community's members, plus page numbers, cursors and created and joined totals. Every field
 * is nullable, so a key missing from the JSON stays null and callers must handle that.
 */
package com.zalroria.coto.data.models

import com.zalroria.coto.data.models.category.CategoryDto
import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * The JSON key prevPageCursor is read into the property previousPageCursor.
 */
data class PaginatedContentListDto(
    @SerializedName("categories")
    val categories: List<CategoryDto>?,
    @SerializedName("communities")
    val communities: List<CommunityDto>?,
    @SerializedName("communityId")
    val communityId: String?,
    @SerializedName("members")
    val members: List<UserDto>?,
    @SerializedName("type")
    val type: String?,
    @SerializedName("totalPageCount")
    val totalPageCount: Int?,
    @SerializedName("currentPage")
    val currentPage: Int?,
    @SerializedName("prevPage")
    val prevPage: Int?,
    @SerializedName("nextPage")
    val nextPage: Int?,
    @SerializedName("prevPageCursor")
    val previousPageCursor: String?,
    @SerializedName("nextPageCursor")
    val nextPageCursor: String?,
    @SerializedName("totalCreatedCount")
    val totalCreatedCount: Int?,
    @SerializedName("totalJoinedCount")
    val totalJoinedCount: Int?,
)
