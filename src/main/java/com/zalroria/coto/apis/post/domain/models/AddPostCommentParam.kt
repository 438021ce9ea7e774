/*
 * Bundles the community and post ids with the comment request needed to add a comment to that
 * post.
 */
package com.zalroria.coto.apis.post.domain.models

data class AddPostCommentParam(
    val communityId: String,
    val postId: String,
    val addPostCommentRequest: AddPostCommentRequest,
)
