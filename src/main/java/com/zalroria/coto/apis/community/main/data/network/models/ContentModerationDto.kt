/*
 * Describes a moderation item parsed by Gson, linking a report id to its reports and embeds, the
 * reported post or comment, and a related post.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.zalroria.coto.apis.post.data.network.models.PostReportResponseDto
import com.zalroria.coto.data.models.post.EmbedDto
import com.zalroria.coto.data.models.post.PostDto

import com.google.gson.annotations.SerializedName

/**
 * reportedForPost and reportedForComment are both nullable and nothing here says which is set, so
 * readers must check each.
 */
data class ContentModerationDto(
	@SerializedName("type")
    val type:String?,
	@SerializedName("reportId") val reportId: String?,
	@SerializedName("embeds") val embeds: List<EmbedDto>?,
	@SerializedName("reportedForComment") val reportedForComment: ReportedForCommentDto?,
	@SerializedName("relatedPost") val relatedPost: PostDto?,
	@SerializedName("reports") val reports: List<PostReportResponseDto>?,
	@SerializedName("reportedForPost") val reportedForPost: PostDto?,
)
