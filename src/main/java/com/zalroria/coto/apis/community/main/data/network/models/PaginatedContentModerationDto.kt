/*
 * Holds one page of content-moderation entries parsed by Gson. Pages can be reached by number or
 * by cursor. The community id and name say which community the list belongs to.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson fills fields by reflection and leaves any missing key
 * null.
 */
data class PaginatedContentModerationDto(
    @field:SerializedName("type") val type: String?,
    @field:SerializedName("currentPage") val currentPage: Int?,
    @field:SerializedName("prevPage") val prevPage: Int?,
    @field:SerializedName("nextPage") val nextPage: Int?,
    @field:SerializedName("nextPageCursor") val nextPageCursor: String?,
    @field:SerializedName("prevPageCursor") val prevPageCursor: String?,
    @field:SerializedName("totalPageCount") val totalPageCount: Int?,
    @field:SerializedName("communityId") val communityId: String?,
    @field:SerializedName("communityName") val communityName: String?,
    @field:SerializedName("moderationList") val moderationList: List<ContentModerationDto>?
)
