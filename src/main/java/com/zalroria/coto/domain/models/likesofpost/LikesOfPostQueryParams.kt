/*
 * Request values for a paged fetch; every field has a default, limit being 30.
 */
package com.zalroria.coto.domain.models.likesofpost

data class LikesOfPostQueryParams(
    val communityId: String = "",
    val postId: String = "",
    val limit: Int = 30,
    val pageCursor: String = ""
)
