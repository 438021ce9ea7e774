/*
 * Maps a fetched post into the view model's _state, turning raw community join kind, owner type
 * and post kind into UI enums and adding referral and query fields. The success branch writes
 * every field in one update and always sets isLoading to false, even when showLoading was false.
 */
package app.cyvaro.actions

import com.zalroria.coto.apis.user.main.referral.domain.models.ReferralConfigItem
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.post.getEmbedResult
import com.zalroria.coto.features.cyvaro.presentation.viewmodel.FullScreenSharedViewModel
import com.zalroria.coto.ui.compositions.cards.CardComposables
import app.ui.model.EmbedUiState
import app.ui.model.JoiningKindUi
import app.ui.model.OwnerRole
import app.core.result.Result2
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Loads the post for postId into _state. On failure only the loading flag is cleared and an error
 * is shown.
 */
suspend fun FullScreenSharedViewModel.fetchPost(
    showLoading: Boolean,
    viewModel: FullScreenSharedViewModel,
    referralItem: ReferralConfigItem?,
) {
    // With showLoading false the fetch runs without setting the flag, so the refresh is silent
    // until the success update.
    if (showLoading) {
        _state.update {
            it.copy(isLoading = true)
        }
    }

    // postId is the receiver's property, not a parameter, so the post fetched is whichever one the
    // view model currently holds.
    when (val result = userInfo.getPost(postId)) {
        is Result2.Failure -> {
            Timber.w("Failed to fetch details of post: ${postId}", result.error)
            // Cleared only when this call set it, so a silent fetch leaves an existing loading
            // flag as it is.
            if (showLoading) _state.update { it.copy(isLoading = false) }
            viewModel.showError(result.error.localizedMessage)
        }

        is Result2.Success -> {
            val post = result.value
            // Post details and referral data are applied in a single atomic update
            _state.update {
                // A post with no community gets empty id and name strings here; participationState
                // receives the nullable participation status unchanged.
                it.copy(
                    postId = post.id,
                    communityId = post.community?.id ?: "",
                    communityName = post.community?.title ?: "",
                    channelId = post.channelId,
                    joiningType = when (post.community?.joinKind()?.value) {
                        JoiningTypeKind.OPEN.value -> JoiningKindUi.OpenKindUi
                        JoiningTypeKind.CLOSED.value -> JoiningKindUi.ClosedKindUi
                        JoiningTypeKind.PAID.value -> JoiningKindUi.PaidKindUi
                        else -> JoiningKindUi.UnknownKindUi
                    },
                    participationState = CardComposables.toParticipationState(post.community?.participationStatus),
                    ownerUiState =
                    OwnerRole.values().firstOrNull { ownerRole -> ownerRole.value == post.ownerType.value }
                        ?: OwnerRole.UNKNOWN,
                    postCardType = FeedPostCardType.values()
                        .firstOrNull { type ->
                            type.typeName.lowercase() == post.kind.lowercase()
                        } ?: FeedPostCardType.UNKNOWN,
                    postTitle = post.title,
                    postContentDescription = post.getEmbedResult().transformedDesc,
                    mentionList = post.getEmbedResult().mentions,
                    hashtagList = post.getEmbedResult().hashtags,
                    mediaUrl = post.videoUrl(),
                    videoThumbnail = post.videoThumbnail(),
                    imageUrl = post.imageUrl(),
                    avatarUrl = post.avatarUri(),
                    avatarName = post.avatarName(),
                    userId = post.avatarId(),
                    userAliasId = post.createdBy.aliasId,
                    isClapped = post.likeStatusOfCurrentUser,
                    clapCount = post.likeCount,
                    commentsCount = post.commentCount,
                    embedUiStates = post.embeds.map { EmbedUiState.fromEmbed(it) },
                ).copy(
                    gainButtonText = referralItem?.config?.text.orEmpty(),
                    gainButtonIconUrl = referralItem?.config?.currencyIcon.orEmpty(),
                    gainShareDescriptionText = viewModel.hashtagQuery,
                    copyToastMessage = viewModel.mentionQuery,
                    isLoading = false
                )
            }
        }
    }
}
