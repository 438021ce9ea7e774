/*
 * Bundles one report's details for moderation: the report ID, embeds, the reported comment, two
 * nullable posts, the individual reports, and both a raw type string and a ContentModerationType.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.apis.post.domain.models.PostReportResponse
import com.zalroria.coto.domain.models.post.Embed
import com.zalroria.coto.domain.models.post.Post

data class ContentModeration(
    val type: String,
    val reportId: String,
    val embeds: List<Embed>,
    val reportedForComment: ReportedForComment,
    val relatedPost: Post?,
    val reports: List<PostReportResponse>,
    val reportedForPost: Post?,
    val contentModerationType: ContentModerationType
)
