/*
 * Gson-mapped reported comment: its text, description, creation time kept as a raw string, embeds
 * and author.
 */
package com.zalroria.coto.apis.community.main.data.network.models

import com.zalroria.coto.data.models.post.EmbedDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * Properties are var, so they can be changed after parsing, and each stays null when its key is
 * absent.
 */
data class ReportedForCommentDto(
    @field:SerializedName("type")
    var type: String?,
    @field:SerializedName("id")
    var id: String?,
    @field:SerializedName("comment")
    var comment: String?,
    @field:SerializedName("description")
    var description: String?,
    @field:SerializedName("createdTime")
    var createdTime: String?,
    @field:SerializedName("embeds")
    var embeds: List<EmbedDto>?,
    @field:SerializedName("createdBy")
    var createdBy: UserDto?
)
