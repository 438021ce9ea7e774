/*
 * Builds an EmbedResult for a reported comment by passing its description and embeds to
 * toEmbedResult.
 */
@file:JvmName("ReportedForCommentKt")

package com.zalroria.coto.apis.community.main.domain.models

import embed.EmbedResult
import parsing.toEmbedResult

fun ReportedForComment.getEmbedResult(): EmbedResult {
    return description.toEmbedResult(embeds)
}
