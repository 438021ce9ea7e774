package com.zalroria.coto.apis.inappnotification.domain.models

/** One page of notifications, with no nulls left in it. */
data class InAppNotificationResponse(
    val totalPageCount: Int,
    val currentPage: Int,
    val prevPage: Int,
    val nextPage: Int,
    val prevPageCursor: String,
    val nextPageCursor: String,
    val data: List<InAppNotificationItem>,
)
