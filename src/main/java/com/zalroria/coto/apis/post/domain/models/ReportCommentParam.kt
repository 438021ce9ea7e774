/*
 * Carries the comment id and reason id needed to report one comment.
 */
package com.zalroria.coto.apis.post.domain.models

data class ReportCommentParam(
    val commentId: String,
    val reasonId: String
)
