/*
 * Identifies the post whose comments are fetched, along with its community, the community owner
 * and a page cursor.
 */
package com.zalroria.coto.apis.post.domain.models

/**
 * pageCursor is nullable, but it defaults to an empty string rather than null.
 */
data class GetPostCommentsParam(
    val communityId: String,
    val communityOwnerId: String,
    val postId: String,
    val pageCursor: String? = "",
)
