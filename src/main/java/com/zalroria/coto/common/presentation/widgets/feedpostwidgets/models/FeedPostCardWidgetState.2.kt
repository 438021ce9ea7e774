package com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models

import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedMediaPostCardState
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostTextCardState
import com.zalroria.coto.presentation.navigation.models.FeedPostContent
import community.cards.EmbedContentMapper

/**
 * Builds the navigation payload for a feed card. The branch is picked by postCardType, and
 * postCardState must be the matching state class. A mismatch throws ClassCastException rather than
 * falling back to another branch.
 */
fun FeedPostCardWidgetState.toFeedPostContent(embedContentMapper: EmbedContentMapper): FeedPostContent =
    when (postCardType) {
        FeedPostCardType.VIDEO -> {
            // Unchecked cast: a VIDEO card must carry FeedMediaPostCardState, the same class IMAGE
            // uses.
            val state = postCardState as FeedMediaPostCardState
            // postImageUrl fills both videoThumbnail and cardThumbnailUrl, so the still shown
            // before playback matches the card image. postCardType is sent as its typeName string,
            // for example "video".
            FeedPostContent.Video(
                id = id,
                communityId = communityId,
                channelId = state.channelId,
                communityOwnerId = communityOwnerId,
                resultType = postResultType.value,
                commentsCount = commentCounts,
                likeCount = likeCount,
                avatarId = avatarId,
                postDescription = state.feedMediaPostFooterState.postDescription,
                userId = state.userId,
                postUserAliasId = state.postUserAliasId,
                postCardType = postCardType.typeName,
                ownerLabel = ownerUiState.ownerLabel,
                feedType = state.feedType.name,
                communityName = state.feedMediaPostHeaderState.communityName,
                postTopic = state.feedMediaPostHeaderState.postContentTopic,
                clapButtonState = state.feedMediaPostFooterState.clapButtonState,
                postShareLink = state.feedMediaPostFooterState.postShareLink,
                postCreatorName = postCreatorName,
                avatarUrl = state.feedMediaPostFooterState.avatarUrl,
                communityState = participantStateKind,
                communityJoinType = joinTypeStateKind,
                videoUrl = state.videoUrl,
                videoThumbnail = state.postImageUrl,
                cardThumbnailUrl = state.postImageUrl,
                aspectRatio = feedPostCardAspectRatio,
                embedContents = state.feedMediaPostFooterState.embedUiStates.map { EmbedContentMapper.toEmbedContent(it) },
                algoModel = state.algoModel,
            )
        }

        FeedPostCardType.IMAGE -> {
            // Same cast rule as VIDEO. Only the video URL is absent here.
            val state = postCardState as FeedMediaPostCardState
            // imageThumbnail and cardThumbnailUrl both take postImageUrl.
            FeedPostContent.Image(
                id = id,
                communityId = communityId,
                channelId = state.channelId,
                communityOwnerId = communityOwnerId,
                resultType = postResultType.value,
                commentsCount = commentCounts,
                likeCount = likeCount,
                avatarId = avatarId,
                postDescription = state.feedMediaPostFooterState.postDescription,
                userId = state.userId,
                postUserAliasId = state.postUserAliasId,
                postCardType = postCardType.typeName,
                ownerLabel = ownerUiState.ownerLabel,
                feedType = state.feedType.name,
                communityName = state.feedMediaPostHeaderState.communityName,
                postTopic = state.feedMediaPostHeaderState.postContentTopic,
                clapButtonState = state.feedMediaPostFooterState.clapButtonState,
                postShareLink = state.feedMediaPostFooterState.postShareLink,
                postCreatorName = postCreatorName,
                avatarUrl = state.feedMediaPostFooterState.avatarUrl,
                communityState = participantStateKind,
                communityJoinType = joinTypeStateKind,
                imageThumbnail = state.postImageUrl,
                cardThumbnailUrl = state.postImageUrl,
                aspectRatio = feedPostCardAspectRatio,
                embedContents = state.feedMediaPostFooterState.embedUiStates.map { EmbedContentMapper.toEmbedContent(it) },
                algoModel = state.algoModel,
            )
        }

        // Text and any other card type are mapped as text posts
        else -> {
            // TEXT and UNKNOWN both land here, so an UNKNOWN card must also carry
            // FeedPostTextCardState or this cast throws.
            val state = postCardState as FeedPostTextCardState
            // Text posts have no thumbnail or media URL. Header and footer come from the feedPost*
            // states, not the feedMediaPost* ones.
            FeedPostContent.Text(
                id = id,
                communityId = communityId,
                channelId = state.channelId,
                communityOwnerId = communityOwnerId,
                resultType = postResultType.value,
                commentsCount = commentCounts,
                likeCount = likeCount,
                avatarId = avatarId,
                postDescription = state.feedPostFooterState.postDescription,
                userId = state.userId,
                postUserAliasId = state.postUserAliasId,
                postCardType = postCardType.typeName,
                ownerLabel = ownerUiState.ownerLabel,
                feedType = state.feedType.name,
                communityName = state.feedPostHeaderState.communityName,
                postTopic = state.feedPostHeaderState.postContentTopic,
                clapButtonState = state.feedPostFooterState.clapButtonState,
                postShareLink = state.feedPostFooterState.postShareLink,
                postCreatorName = postCreatorName,
                avatarUrl = state.feedPostFooterState.avatarUrl,
                communityState = participantStateKind,
                communityJoinType = joinTypeStateKind,
                aspectRatio = feedPostCardAspectRatio,
                embedContents = state.feedPostFooterState.embedUiStates.map { EmbedContentMapper.toEmbedContent(it) },
                algoModel = state.algoModel,
            )
        }
    }
