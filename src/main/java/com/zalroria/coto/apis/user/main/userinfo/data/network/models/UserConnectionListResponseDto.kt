/*
 * Gson decodes one page of a user's connection list: its paging state as page numbers and cursors,
 * the page's UserDto items, and three totals. Every field is nullable, so any key missing from the
 * JSON leaves its field null.
 */
package com.zalroria.coto.apis.user.main.userinfo.data.network.models

import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName as JsonName

/**
 * The three totals take new names: totalAccepted becomes connectedCount, totalPending becomes
 * receivedCount and totalRequested becomes sentCount.
 */
data class UserConnectionListResponseDto(
    @field:JsonName(value = "type")
    val type: String?,
    @field:JsonName(value = "id")
    val id: String?,
    @field:JsonName(value = "currentPage")
    val currentPage: Int?,
    @field:JsonName(value = "nextPage")
    val nextPage: Int?,
    @field:JsonName(value = "prevPage")
    val prevPage: Int?,
    @field:JsonName(value = "nextPageCursor")
    val nextPageCursor: String?,
    @field:JsonName(value = "prevPageCursor")
    val prevPageCursor: String?,
    @field:JsonName(value = "totalPageCount")
    val totalPageCount: Int?,
    @field:JsonName(value = "connections")
    val connections: List<UserDto>?,
    @field:JsonName(value = "totalAccepted")
    val connectedCount: Int?,
    @field:JsonName(value = "totalPending")
    val receivedCount: Int?,
    @field:JsonName(value = "totalRequested")
    val sentCount: Int?
)
