/*
 * Models a serializable post that exposes its author's identity, chooses display URLs from its
 * assets and resolves who owns the post and its comments relative to a viewing user. Each asset
 * URL getter takes the first asset of the kinds it wants, then falls back from url to originalUrl
 * to an empty string. Ownership resolution returns a changed copy and leaves this instance as it
 * was.
 */
package com.zalroria.coto.domain.models.post

import com.zalroria.coto.domain.models.OwnerType
import com.zalroria.coto.domain.models.community.Community
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.domain.models.user.getName
import embed.EmbedResult
import parsing.toEmbedResult
import java.io.Serializable

data class Post(
    val id: String,
    val kind: String,
    val title: String,
    val description: String,
    val channelId: String,
    val likeCount: Int,
    val likeStatusOfCurrentUser: Boolean,
    val commentCount: Int,
    val embeds: List<Embed>,
    val assets: List<Asset>,
    val community: Community?,
    val comments: List<Comment>?,
    val createdBy: User,
    val ownerType: OwnerType = OwnerType.UNKNOWN,
    val postLink: String
) : Serializable {
    fun avatarId(): String {
        return createdBy.id
    }
    fun avatarName(): String {
        return createdBy.getName()
    }

    fun avatarUri(): String {
        return createdBy.avatarUrl
    }

    fun imageUrl(): String {
        // A url of "" counts as missing, so an image asset with an empty url and a set originalUrl
        // yields that originalUrl.
        val imageAssets = assets.find { it.kind == AssetKind.IMAGE }
        return if (imageAssets?.url?.isNotEmpty() == true) {
            imageAssets.url
        } else {
            imageAssets?.originalUrl ?: ""
        }
    }

    fun videoUrl(): String {
        val videoAsset = assets.find { it.kind == AssetKind.VIDEO }
        return if (videoAsset?.url?.isNotEmpty() == true) {
            videoAsset.url;
        } else {
            videoAsset?.originalUrl ?: ""
        }
    }

    fun videoThumbnail(): String {
        // Either poster kind matches, and whichever comes first in the list wins.
        val assetsImage =
            assets.find { it.kind == AssetKind.POSTER_VIDEO_IMAGE || it.kind == AssetKind.POST_VIDE0_IMAGE_2 }
        return if (assetsImage?.url?.isNotEmpty() == true) {
            assetsImage.url;
        } else {
            assetsImage?.originalUrl ?: ""
        }
    }

    /**
     * Returns a copy whose owner type, and that of each comment, is resolved
     * relative to the given user.
     */
    fun updateContentOwnerType(userId: String): Post {

        val isCotoAdmin = createdBy.isBot
        // With no community or community creator this is empty, so the COMMUNITY_OWNER branch then
        // matches only an empty userId.
        val communityAdminId = community?.createdBy?.id ?: ""
        val postCreator = createdBy.id

        // Branch order sets precedence: a bot author yields COTO_ADMIN even when the viewer is the
        // community creator or the post author.
        val contentOwnerType = when {
            isCotoAdmin ->  OwnerType.COTO_ADMIN
            userId == communityAdminId -> OwnerType.COMMUNITY_OWNER
            userId == postCreator -> OwnerType.POST_OWNER
            else -> OwnerType.MEMBER
        }
        // A null comment list stays null in the copy.
        val commentList = comments?.map { comment ->
            val isCommentAdminCotoAdmin = comment.createdBy.isBot
            val commentCreator = comment.createdBy.id
            val commentAdminOwnerType = when {
                isCommentAdminCotoAdmin -> OwnerType.COTO_ADMIN
                userId == communityAdminId -> OwnerType.COMMUNITY_OWNER
                userId == commentCreator -> OwnerType.COMMENT_OWNER
                else -> OwnerType.MEMBER
            }
            comment.copy(
                ownerType = commentAdminOwnerType,
            )
        }
        return this.copy(
            comments = commentList,
            ownerType = contentOwnerType
        )
    }

}

fun Post.getEmbedResult(): EmbedResult {
    return description.toEmbedResult(embeds)
}



val Post.firstAssetRatio: Float?
    get() {
        // Gives null when there are no assets, and the first asset is used whatever its kind.
        val firstPostAsset = this.assets.firstOrNull()
        return firstPostAsset?.getAspectRatio()
    }
