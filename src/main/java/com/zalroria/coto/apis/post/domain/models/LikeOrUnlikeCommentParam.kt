/*
 * Names a comment and whether to like it (doLike true) or unlike it (doLike false).
 */
package com.zalroria.coto.apis.post.domain.models

data class LikeOrUnlikeCommentParam(
    val commentId: String,
    val doLike: Boolean
)
