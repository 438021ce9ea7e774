/*
 * Holds a page of comments plus paging cursors; setCommentOwnerType copies it with updated
 * comments.
 */
package com.zalroria.coto.apis.post.domain.models

import com.zalroria.coto.domain.models.post.Comment

data class PostComments(
    val currentPage: Int,
    val id: String,
    val message: String,
    val nextPageCursor: String,
    val prevPageCursor: String,
    val comments: List<Comment>
)
