/*
 * Names a post within a community and whether to like it (doLike true) or unlike it (doLike
 * false).
 */
package com.zalroria.coto.apis.post.domain.models

data class LikeOrUnlikePostParam(
    val communityId: String,
    val postId: String,
    val doLike: Boolean
)
