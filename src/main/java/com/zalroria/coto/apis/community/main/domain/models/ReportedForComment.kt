/*
 * Describes a reported comment by its text, description, creation time, embeds and author.
 */
package com.zalroria.coto.apis.community.main.domain.models

import com.zalroria.coto.domain.models.post.Embed
import com.zalroria.coto.domain.models.user.User

/**
 * All properties are var, so they can change after creation.
 */
data class ReportedForComment(
    var type: String,
    var id: String,
    var comment: String,
    var description: String,
    var createdTime: String,
    var embeds: List<Embed>,
    var createdBy: User
)
