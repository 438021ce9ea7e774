/*
 * Carries one comment on a post, parsed by Gson, with its author, embeds and like state, and picks
 * which text to show.
 */
package com.zalroria.coto.data.models.post

import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

data class CommentDto(
    @SerializedName("type")
    val type: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("postId")
    val postId: String?,
    @SerializedName("communityId")
    val communityId: String?,
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("likeCount")
    val likeCount: Int?,
    @SerializedName("likeStatusOfCurrentUser")
    val likeStatusOfCurrentUser: Boolean?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("embeds")
    val embeds: List<EmbedDto>?,
    @SerializedName("createdBy")
    val createdBy: UserDto?,
    @SerializedName("textReadable")
    val textReadable: String?
) {

    // Whether textReadable holds the object replacement character
    private fun isContainsUniCode(): Boolean =
        textReadable?.contains("\uFFFC", ignoreCase = true) == true

    fun transformedDescription(): String {
        return if (textReadable.isNullOrEmpty()) {
            // A null comment gives an empty string, never null.
            comment ?: ""
        } else if (isContainsUniCode()) {
            // The isNullOrEmpty check above lets the compiler treat textReadable as non-null here.
            textReadable.replace("\uFFFC", " ", ignoreCase = true)
        } else {
            comment ?: ""
        }

    }


}
