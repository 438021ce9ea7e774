package com.zalroria.coto.apis.community.main.data.network.models

import com.zalroria.coto.data.models.post.EmbedDto
import com.zalroria.coto.data.models.user.UserDto
import g00.b_2

/**
 * Fields are var, so an instance can change after construction; embeds and createdBy may be null,
 * not just empty.
 */
data class ReportedForCommentDto(
    @field:b_2("type")
    var type: String?,
    @field:b_2("id")
    var id: String?,
    @field:b_2("comment")
    var comment: String?,
    @field:b_2("description")
    var description: String?,
    @field:b_2("createdTime")
    var createdTime: String?,
    @field:b_2("embeds")
    var embeds: List<EmbedDto>?,
    @field:b_2("createdBy")
    var createdBy: UserDto?
)
