/*
 * Holds one page of contact entries together with page numbers and cursors for fetching the
 * neighbouring pages.
 */
package com.zalroria.coto.apis.contacts.main.domain.models

data class ContactInvitiesResponse(
    val id: String,
    val type: String ,
    val totalPageCount: Int ,
    val currentPage: Int ,
    val prevPage: Int ,
    val nextPage: Int,
    val prevPageCursor: String,
    val nextPageCursor: String,
    val users: List<ContactInvitae> ,
)
