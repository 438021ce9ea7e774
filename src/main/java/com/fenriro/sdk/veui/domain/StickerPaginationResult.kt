package com.fenriro.sdk.veui.domain

/**
 * This class contains information for paginated results.
 *
 * @property offset The offset (skip) of the first item in a paged result.
 * @property totalCount The total number of items found.
 * @property count The number of items in a paged result.
 */
data class StickerPaginationResult(
    val offset: Int,
    val totalCount: Int,
    val count: Int
)
