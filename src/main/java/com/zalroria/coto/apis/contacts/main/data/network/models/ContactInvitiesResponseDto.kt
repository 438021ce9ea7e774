/*
 * Holds one page of invited users decoded by Gson, with paging given both as page numbers and as
 * cursors.
 */
package com.zalroria.coto.apis.contacts.main.data.network.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle keys that are missing from the JSON.
 */
data class ContactInvitiesResponseDto(
    @SerializedName("type") val type: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("currentPage") val currentPage: Int?,
    @SerializedName("nextPage") val nextPage: Int?,
    @SerializedName("prevPage") val prevPage: Int?,
    @SerializedName("nextPageCursor") val nextPageCursor: String?,
    @SerializedName("prevPageCursor") val prevPageCursor: String?,
    @SerializedName("totalPageCount") val totalPageCount: Int?,
    @SerializedName("users") val users: List<ContactInvitaeDto>?
)
