package com.zalroria.coto.features.postinteraction.comments.presentation.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedType
import com.zalroria.coto.domain.models.post.Post
import com.zalroria.coto.domain.models.post.getEmbedResult
import com.zalroria.coto.domain.models.post.getFirstAssetRatio
import com.zalroria.coto.presentation.navigation.models.FeedPostContent
import community.cards.EmbedContentMapper
import app.ui.model.EmbedUiState
import app.ui.model.OwnerRole

/**
 * kind is compared as a string with each typeName. Any other value, including an unknown kind,
 * falls to the text branch, which always sets kind to TEXT. All three branches set date to "feed"
 * and state to FULL_SCREEN.
 */
fun Post.toFeedPostContent(embedContentMapper: EmbedContentMapper): FeedPostContent =
    when (this.kind) {
        // A post without a community gets "" for communityId, postedIn, spaceName,
        // participationStatus and kindOfSpace. An ownerType with no matching OwnerRole value
        // becomes UNKNOWN, and a post with no asset ratio gets avatarRatio 0f. Both thumbnail
        // fields hold the same value.
        FeedPostCardType.VIDEO.typeName -> FeedPostContent.Video(
            id = this.id,
            communityId = this.community?.id ?: "",
            channelId = this.channelId,
            postedIn = this.community?.createdBy?.id ?: "",
            date = "feed",
            totalAnnouncements = this.commentCount.toInt(),
            totalLikes = this.likeCount.toInt(),
            createdBy = this.avatarId(),
            ratio = getEmbedResult(this@toFeedPostContent).value,
            ownerId = this.createdBy.id,
            aliasId = this.createdBy.aliasId,
            kind = FeedPostCardType.VIDEO.typeName,
            ownerType = (OwnerRole.values().find { it.value == this.ownerType.value } ?: OwnerRole.UNKNOWN).value,
            state = FeedType.FULL_SCREEN.name,
            spaceName = this.community?.title ?: "",
            title = this.title,
            creatorName = this.avatarName(),
            isLiked = this.likeStatusOfCurrentUser,
            shareLink = this.postLink,
            creatorImageUri = this.createdBy.avatarUrl,
            participationStatus = this.community?.participationStatus?.value ?: "",
            kindOfSpace = this.community?.joiningType?.kind?.value ?: "",
            videoUrl = this.videoUrl(),
            videoThumbnailUrl = this.videoThumbnail(),
            videoThumbnailUrl2 = this.videoThumbnail(),
            avatarRatio = getFirstAssetRatio(this) ?: 0f,
            embeds = this.embeds.map { embed ->
                embedContentMapper.toEmbedContent(
                    embed = EmbedUiState.Factory.fromEmbed(embed)
                )
            }
        )

        // imageUrl and imageUrl2 both come from the same imageUrl() call result.
        FeedPostCardType.IMAGE.typeName -> FeedPostContent.Image(
            id = this.id,
            communityId = this.community?.id ?: "",
            channelId =this.channelId,
            postedIn = this.community?.createdBy?.id?: "",
            date = "feed",
            totalAnnouncements = this.commentCount.toInt(),
            totalLikes = this.likeCount.toInt(),
            createdBy = this.avatarId(),
            ratio = getEmbedResult(this@toFeedPostContent).value,
            ownerId = this.createdBy.id,
            aliasId = this.createdBy.aliasId,
            kind = FeedPostCardType.IMAGE.typeName,
            ownerType = (OwnerRole.values().find { it.value == this.ownerType.value } ?: OwnerRole.UNKNOWN).value,
            state = FeedType.FULL_SCREEN.name,
            spaceName = this.community?.title ?: "",
            title = this.title,
            creatorName = this.avatarName(),
            isLiked = this.likeStatusOfCurrentUser,
            shareLink = this.postLink,
            creatorImageUri = this.createdBy.avatarUrl,
            participationStatus = this.community?.participationStatus?.value?:"",
            kindOfSpace = this.community?.joiningType?.kind?.value?:"",
            imageUrl = this.imageUrl(),
            imageUrl2 = this.imageUrl(),
            avatarRatio = getFirstAssetRatio(this) ?: 0f,
            embeds = this.embeds.map { embed ->
                embedContentMapper.toEmbedContent(
                    embed = EmbedUiState.Factory.fromEmbed(embed)
                )
            }
        )
        else -> FeedPostContent.Text(
            id = this.id,
            communityId = this.community?.id ?: "",
            channelId = this.channelId,
            postedIn = this.community?.createdBy?.id ?: "",
            date = "feed",
            totalAnnouncements = this.commentCount.toInt(),
            totalLikes = this.likeCount.toInt(),
            createdBy = this.avatarId(),
            ratio = getEmbedResult(this@toFeedPostContent).value,
            ownerId = this.createdBy.id,
            aliasId = this.createdBy.aliasId,
            kind = FeedPostCardType.TEXT.typeName,
            ownerType = (OwnerRole.values().find { it.value == this.ownerType.value } ?: OwnerRole.UNKNOWN).value,
            state = FeedType.FULL_SCREEN.name,
            spaceName = this.community?.title ?: "",
            title = this.title,
            creatorName = this.avatarName(),
            isLiked = this.likeStatusOfCurrentUser,
            shareLink = this.postLink,
            creatorImageUri = this.createdBy.avatarUrl,
            participationStatus = this.community?.participationStatus?.value ?: "",
            kindOfSpace = this.community?.joiningType?.kind?.value ?: "",
            avatarRatio = getFirstAssetRatio(this) ?: 0f,
            embeds = this.embeds.map { embed ->
                embedContentMapper.toEmbedContent(
                    embed = EmbedUiState.Factory.fromEmbed(embed)
                )
            }
        )
    }
