package com.zalroria.coto.apis.contacts.main.data.network.models

import g00.b_2

/**
 * Every field is nullable, so callers must cope with a page that lacks users, cursors or counts.
 */
data class ContactInvitiesResponseDto(
    @b_2("type") val type: String?,
    @b_2("id") val id: String?,
    @b_2("currentPage") val currentPage: Int?,
    @b_2("nextPage") val nextPage: Int?,
    @b_2("prevPage") val prevPage: Int?,
    @b_2("nextPageCursor") val nextPageCursor: String?,
    @b_2("prevPageCursor") val prevPageCursor: String?,
    @b_2("totalPageCount") val totalPageCount: Int?,
    @b_2("users") val users: List<ContactInvitaeDto>?
)
