/*
 * Serializable comment on a post, holding its author, like data and embed offsets into
 * textReadable. updateCommentOwnerType puts a derived OwnerType into a new copy, and
 * getEmbedResult hands the text and embeds to toEmbedResult.
 */
package com.zalroria.coto.domain.models.post

import androidx.annotation.Keep
import parsing.toEmbedResult
import com.zalroria.coto.domain.models.OwnerType
import com.zalroria.coto.domain.models.user.User
import embed.EmbedResult
import java.io.Serializable

@Keep
data class Comment(
    val type: String,
    val id: String,
    val postId: String,
    val communityId: String,
    val comment: String,
    val likeCount: Int?,
    val likeStatusOfCurrentUser: Boolean,
    val createdAt: String,
    val embeds: List<Embed>,
    val createdBy: User,
    var ownerType: OwnerType = OwnerType.UNKNOWN,
    val textReadable: String
) : Serializable {

    /**
     * The checks run in order: a bot author wins, then userId matching communityOwnerId, then
     * userId matching the author. For example, a userId equal to both the owner and the author
     * gives COMMUNITY_OWNER. The receiver stays unchanged.
     */
    fun updateCommentOwnerType(userId: String, communityOwnerId: String): Comment {
        val updatedOwnerType = if (createdBy.isBot) {
            OwnerType.COTO_ADMIN
        } else {
            if (userId == communityOwnerId) {
                OwnerType.COMMUNITY_OWNER
            } else {
                if (userId == createdBy.id) {
                    OwnerType.COMMENT_OWNER
                } else {
                    OwnerType.MEMBER
                }
            }
        }
        return this.copy(ownerType = updatedOwnerType)
    }

}

fun Comment.getEmbedResult(): EmbedResult {
    return textReadable.toEmbedResult(embeds)
}
