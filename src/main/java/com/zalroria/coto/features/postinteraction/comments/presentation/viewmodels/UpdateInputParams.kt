package com.zalroria.coto.features.postinteraction.comments.presentation.viewmodels

import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.PostResultType
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.presentation.navigation.models.PostCommentBundle
import com.zalroria.coto.presentation.navigation.models.ToCommentScreen
import java.util.Locale
import kotlinx.coroutines.flow.update
import com.zalroria.coto.domain.models.post.EmbedType
import app.ui.model.EmbedUiState
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.OwnerRole
import ly.img.android.pesdk.backend.operator.rox.models.Requested

/**
 * Copies a PostCommentBundle into the screen state. A null referralConfig gives an empty referral
 * text and currency icon instead of failing.
 */
private suspend fun PostCommentViewModelImpl.updateInputParams(
    bundle: PostCommentBundle,
    referralConfig: ReferralConfigItem?,
) {
    setUserId()
    // MutableStateFlow.update may run this lambda more than once if another write lands first, so
    // the lambda only builds a new state from the current one.
    state.update {
        // Unmatched type names fall back to UNKNOWN
        val cardType = FeedPostCardType.values().firstOrNull { type -> type.typeName == bundle.feedPostContent.postCardType }
            ?: FeedPostCardType.UNKNOWN
        // Fields not set here keep their current values. screenType and shareDescription come from
        // the view model, not the bundle. cardType is resolved once so feedPostCardType and the
        // card state always agree.
        it.copy(
            postId = bundle.postId,
            isAutoFocus = bundle.showInputBar,
            authorAliasId = bundle.feedPostContent.postUserAliasId,
            screenType = screenType,
            communityId = bundle.communityId,
            communityOwnerId = bundle.communityOwnerId,
            openKeyboard = bundle.showKeyboard,
            feedPostCardType = cardType,
            feedPostCardState = it.toFeedPostCardState(
                screenType = screenType,
                feedAlgoModel = bundle.feedPostContent.algoModel,
                cardType = cardType,
                postId = bundle.feedPostContent.postId,
                communityId = bundle.feedPostContent.communityId,
                communityOwnerId = bundle.feedPostContent.communityOwnerId,
                channelId = bundle.feedPostContent.channelId,
                postResultType = PostResultType.values().firstOrNull { type -> type.value == bundle.feedPostContent.postResultType }
                    ?: PostResultType.UNKNOWN,
                commentCount = bundle.feedPostContent.commentCounts,
                totalClaps = bundle.feedPostContent.likeCount,
                avatarId = bundle.feedPostContent.avatarId,
                postTitle = bundle.feedPostContent.description,
                participationStatus = bundle.feedPostContent.participantStateKind,
                postJoinTypeKind = bundle.feedPostContent.joinTypeStateKind,
                creatorId = bundle.feedPostContent.userId,
                authorAliasId = bundle.feedPostContent.postUserAliasId,
                ownerType = OwnerRole.values().firstOrNull { role -> role.value == bundle.feedPostContent.ownerType }
                    ?: OwnerRole.UNKNOWN,
                communityName = bundle.feedPostContent.communityName,
                topicNames = bundle.feedPostContent.contentTopic,
                clappedByDefault = bundle.feedPostContent.clappedByDefault,
                shareLink = bundle.feedPostContent.postShareLink,
                authorName = bundle.feedPostContent.creatorName,
                authorAvatarUrl = bundle.feedPostContent.creatorAvatarUrl,
                videoUrl = bundle.feedPostContent.videoUrl,
                imageUrl = bundle.feedPostContent.postImageUrl,
                feedPostCardAspectRatio = bundle.feedPostContent.feedPostCardAspectRatio,
                onOpenUserProfile = postInteractor::onOpenUserProfile,
                joinState = when (bundle.feedPostContent.participantStateKind.lowercase(Locale.ROOT)) {
                    // The state kind is lowercased with Locale.ROOT so the match does not depend
                    // on the device locale. Any value that does not match gives Unknown.
                    ParticipationStatus.JOINED.value -> JoinActionResolver.Joined
                    ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.NotJoined
                    ParticipationStatus.REQUESTED.value -> JoinActionResolver.Requested
                    else -> JoinActionResolver.Unknown
                },
                joinKindUi = when (bundle.feedPostContent.joinTypeStateKind) {
                    // Unlike the participation kind, the join type string is compared without
                    // lowercasing. Values that do not match give Unknown.
                    JoiningTypeKind.OPEN.value -> JoiningKindUi.Open
                    JoiningTypeKind.CLOSED.value -> JoiningKindUi.Closed
                    JoiningTypeKind.PAID.value -> JoiningKindUi.Paid
                    else -> JoiningKindUi.Unknown
                },
                onPostClick = postInteractor::onPostItemClick,
                onJoinClick = {},
                onJoinItemClick = this::onJoinItemClick,
                onTopicClick = this::onTopicClick,
                onPostOptionClick = this::onPostOptionClick,
                onCreateIconClick = this::onCreateIconClick,
                onOpenLink = this::onOpenLink,
                onGetCoinsClick = postInteractor::onGetCoinsClicked,
                embedUiStates = bundle.feedPostContent.embedContents.map { content ->
                    val embedTypeName = content.type.lowercase(Locale.ROOT)
                    // Embed type names are lowercased before lookup, and names that do not match
                    // become EmbedType.UNKNOWN, so unexpected values never throw. An empty embed
                    // list gives an empty list.
                    EmbedUiState(
                        content.location,
                        content.length,
                        EmbedType.values().firstOrNull { embedType -> embedType.value == embedTypeName }
                            ?: EmbedType.UNKNOWN,
                        content.title,
                        content.id,
                    )
                },
                referralText = referralConfig?.config?.text.orEmpty(),
                shareDescription = shareDescription,
                currencyIconUrl = referralConfig?.config?.currencyIcon.orEmpty(),
                claimed = bundle.feedPostContent.clappedByDefault,
            ),
            creatorUserId = bundle.feedPostContent.userId,
            toCommentScreen = ToCommentScreen.values().firstOrNull { screen -> screen.value == bundle.toCommentScreen }
                ?: ToCommentScreen.UNKNOWN
        )
    }
}
