package com.zalroria.coto.apis.community.main.data.network.models

import com.zalroria.coto.apis.post.data.network.models.PostReportResponseDto
import com.zalroria.coto.data.models.post.EmbedDto
import com.zalroria.coto.data.models.post.PostDto

import g00.b_2

/**
 * reportedForComment and reportedForPost are both nullable, and nothing here requires exactly one
 * to be set, so check each separately.
 */
data class ContentModerationDto(
	@b_2("type")
    val type:String?,
	@b_2("reportId") val reportId: String?,
	@b_2("embeds") val embeds: List<EmbedDto>?,
	@b_2("reportedForComment") val reportedForComment: ReportedForCommentDto?,
	@b_2("relatedPost") val relatedPost: PostDto?,
	@b_2("reports") val reports: List<PostReportResponseDto>?,
	@b_2("reportedForPost") val reportedForPost: PostDto?,
)
