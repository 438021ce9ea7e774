/*
 * Fills the comment screen's view-model state from a navigation bundle and an optional referral
 * config. A single suspend extension first calls setUserId, then rewrites the state in one update.
 * That update copies identifiers and flags from the bundle, maps string codes from the bundle's
 * post content to enum values with UNKNOWN-style fallbacks, and builds the post card state through
 * toFeedPostCardState, wiring its callbacks to the view model's own handlers and to
 * postInteractor.
 */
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
import app.ui.model.EmbedType2
import app.ui.model.EmbedUiState
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.OwnerRole

/**
 * A null referralConfig, or one whose config is null, still works: the gain button text and icon
 * URL become empty strings through orEmpty.
 */
internal suspend fun PostCommentViewModelImpl.updateInputParams(
    bundle: PostCommentBundle,
    referralConfig: ReferralConfigItem?,
) {
    // setUserId is called before the state update, so it is not part of the update lambda.
    setUserId()
    // kotlinx update applies the lambda by compare-and-set and may run it again if state changes
    // at the same time, so every lookup inside, such as cardType, is recomputed from the current
    // value on each attempt.
    state.update {
        // Unmatched type names fall back to UNKNOWN
        val cardType = FeedPostCardType.values().firstOrNull { type -> type.typeName == bundle.feedPostContent.postCardType }
            ?: FeedPostCardType.UNKNOWN
        // copy keeps every state field not named here. cardType is resolved once and used for both
        // postCardType and the card state. claimed and clappedByDefault both take the bundle's
        // clappedByDefault. fromScreen is the first ToCommentScreen whose
        // UpdateInputParamsToScreen result equals bundle.toCommentScreen, or
        // ToCommentScreen.UNKNOWN when none match.
        it.copy(
            postId = bundle.postId,
            showInputBar = bundle.showInputBar,
            postUserAliasId = bundle.feedPostContent.postUserAliasId,
            screenType = screenType,
            communityId = bundle.communityId,
            communityOwnerId = bundle.communityOwnerId,
            showKeyboard = bundle.showKeyboard,
            postCardType = cardType,
            feedPostCardState = it.toFeedPostCardState(
                screenType = screenType,
                algoModel = bundle.feedPostContent.algoModel,
                postCardType = cardType,
                postId = bundle.feedPostContent.postId,
                communityId = bundle.feedPostContent.communityId,
                communityOwnerId = bundle.feedPostContent.communityOwnerId,
                channelId = bundle.feedPostContent.channelId,
                postResultType = PostResultType.values().firstOrNull { type -> type.value == bundle.feedPostContent.postResultType }
                    ?: PostResultType.UNKNOWN,
                commentCount = bundle.feedPostContent.commentCounts,
                likeCount = bundle.feedPostContent.likeCount,
                avatarId = bundle.feedPostContent.avatarId,
                description = bundle.feedPostContent.description,
                participantStateKind = bundle.feedPostContent.participantStateKind,
                joinTypeStateKind = bundle.feedPostContent.joinTypeStateKind,
                userId = bundle.feedPostContent.userId,
                postUserAliasId = bundle.feedPostContent.postUserAliasId,
                ownerUiState = OwnerRole.values().firstOrNull { role -> role.value == bundle.feedPostContent.ownerType }
                    ?: OwnerRole.UNKNOWN,
                communityName = bundle.feedPostContent.communityName,
                contentTopic = bundle.feedPostContent.contentTopic,
                clappedByDefault = bundle.feedPostContent.clappedByDefault,
                postShareLink = bundle.feedPostContent.postShareLink,
                creatorName = bundle.feedPostContent.creatorName,
                creatorAvatarUrl = bundle.feedPostContent.creatorAvatarUrl,
                videoUrl = bundle.feedPostContent.videoUrl,
                postImageUrl = bundle.feedPostContent.postImageUrl,
                aspectRatio = bundle.feedPostContent.feedPostCardAspectRatio,
                onUserImageClick = postInteractor::trackPostView,
                participantState = when (bundle.feedPostContent.participantStateKind.lowercase(Locale.ROOT)) {
                    // The participant kind is lowercased with Locale.ROOT before it is compared,
                    // so the result does not depend on the device language. A kind that matches
                    // none of the three ParticipationStatus values, an empty string included, gets
                    // IdleResolver.
                    ParticipationStatus.JOINED.value -> JoinActionResolver.UnknownStateResolver
                    ParticipationStatus.NOT_JOINED.value -> JoinActionResolver.MemberResolver
                    ParticipationStatus.REQUESTED.value -> JoinActionResolver.CancelStateResolver
                    else -> JoinActionResolver.IdleResolver
                },
                jointTypeState = when (bundle.feedPostContent.joinTypeStateKind) {
                    // Unlike the participant kind, the join type string is compared exactly as it
                    // arrives, with no case change. Any value that equals none of the three
                    // JoiningTypeKind values becomes UnknownKindUi.
                    JoiningTypeKind.OPEN.value -> JoiningKindUi.OpenKindUi
                    JoiningTypeKind.CLOSED.value -> JoiningKindUi.ClosedKindUi
                    JoiningTypeKind.PAID.value -> JoiningKindUi.PaidKindUi
                    else -> JoiningKindUi.UnknownKindUi
                },
                onPostCardClick = this::onPostCardClick,
                onCommunityJoinClick = noOpJoinAction,
                onPostOpenSeeAllLikes = seeAllLikesHandler(),
                onCommunityNameClick = postInteractor.openCommunity(),
                onPostOptionClick = this::onPostOptionClick,
                onPostClapClick = clappedHandler(),
                onPostViewMenuClick = postViewMenuClickHandler(),
                onGetCoinsClicked = postInteractor::dismissPostMenu,
                embedUiStates = bundle.feedPostContent.embedContents.map { content ->
                    val embedTypeName = content.type.lowercase(Locale.ROOT)
                    // Embed type names are lowercased before lookup, and names that do not match
                    // become EmbedType2.UNKNOWN, so unexpected values never throw. An empty embed
                    // list gives an empty list.
                    EmbedUiState(
                        content.location,
                        content.length,
                        EmbedType2.values().firstOrNull { embedType -> embedType.embedType == embedTypeName }
                            ?: EmbedType2.UNKNOWN,
                        content.title,
                        content.id,
                    )
                },
                gainButtonText = referralConfig?.config?.text.orEmpty(),
                gainShareDescriptionText = shareDescription,
                gainButtonIconUrl = referralConfig?.config?.currencyIcon.orEmpty(),
                claimed = bundle.feedPostContent.clappedByDefault,
            ),
            fromScreen = ToCommentScreen.values().firstOrNull { screen -> UpdateInputParamsToScreen(screen) == bundle.toCommentScreen }
                ?: ToCommentScreen.UNKNOWN
        )
    }
}
