package com.zalroria.coto.data.models

import g00.b_2

/**
 * The count is nullable, so callers must treat null separately from zero.
 */
data class UnreadPostsCountDto(
    @b_2("totalUnreadPostsCount")
    val totalUnreadPostsCount: Int?,
)
