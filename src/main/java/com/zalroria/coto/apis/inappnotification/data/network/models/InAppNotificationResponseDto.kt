/*
 * Holds one page of notification results: numbered pages, string cursors and the item list.
 */
package com.zalroria.coto.apis.inappnotification.data.network.models

import com.google.gson.annotations.SerializedName as FieldName

/**
 * Because the annotation sets the name, the JSON key datas fills the property data, and renaming
 * the property does not change parsing.
 */
data class InAppNotificationResponseDto(
    @field:FieldName("totalPageCount")
    val totalPageCount: Int?,
    @field:FieldName("currentPage")
    val currentPage: Int?,
    @field:FieldName("prevPage")
    val prevPage: Int?,
    @field:FieldName("nextPage")
    val nextPage: Int?,
    @field:FieldName("prevPageCursor")
    val prevPageCursor: String?,
    @field:FieldName("nextPageCursor")
    val nextPageCursor: String?,
    @field:FieldName("datas")
    val data: List<InAppNotificationItemDto>?
)
