/*
 * Names a post within a community plus the reason id for reporting it.
 */
package com.zalroria.coto.apis.post.domain.models

data class ReportPostParam(
    val communityId: String,
    val postId: String,
    val reasonId: String
)
