/*
 * Holds one post as read from JSON by Gson, including its community, author, embeds, assets and
 * comments. It also offers a display-ready description. transformedDescription() calls the private
 * isContainsUniCode() check and turns each U+FFFC in the description into a space.
 */
package com.zalroria.coto.data.models.post

import com.zalroria.coto.data.models.community.CommunityDto
import com.zalroria.coto.data.models.user.UserDto
import com.google.gson.annotations.SerializedName

/**
 * Gson fills the assets list from either "assets" or "assetIds" in the JSON.
 */
data class PostDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("kind")
    val kind: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("channelId")
    val channelId: String?,
    @SerializedName("likeCount")
    val likeCount: Int?,
    @SerializedName("likeStatusOfCurrentUser")
    val likeStatusOfCurrentUser: Boolean?,
    @SerializedName("commentCount")
    val commentCount: Int?,
    @SerializedName("embeds")
    val embeds: List<EmbedDto>?,
    @SerializedName(value = "assets", alternate = ["assetIds"])
    val assets: List<AssetDto>,
    @SerializedName("community")
    val community: CommunityDto,
    @SerializedName("comments")
    val comments: List<CommentDto>?,
    @SerializedName("createdBy")
    val createdBy: UserDto?,
    @SerializedName("postLink")
    val postLink: String?
) {
    /**
     * Whether the description contains the Unicode character 'OBJECT REPLACEMENT CHARACTER' (U+FFFC)
     */
    private fun isContainsUniCode(): Boolean {
        return description?.contains(("\uFFFC"), true) ?: false
    }

    /**
     * Returns the description with every U+FFFC character replaced by a space, or an empty string when it is null
     */
    fun transformedDescription(): String {
        // A null or empty description skips the replace and goes to the else branch.
        return if (!description.isNullOrEmpty() && isContainsUniCode()) {
            description.replace("\uFFFC", " ", true)
        } else {
            // This branch returns the text unchanged, or "" when the description is null.
            description.orEmpty()
        }
    }
}
