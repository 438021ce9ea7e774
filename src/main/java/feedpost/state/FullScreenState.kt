/*
 * Holds the full-screen post screen's state as one immutable value. It covers post and community
 * identity, content with mention and hashtag maps, media and author fields, clap and comment
 * counts, and autocomplete suggestions. It also holds share and gain texts and flags such as
 * clearText, shouldShowKeyboard and shareLinkToClipboard. Every field has a default, so the
 * no-argument constructor gives empty strings, zero counts, false flags and unknown or idle enum
 * values, and EMPTY is that instance. resolveBottomType reads participationState and joiningType
 * together to pick the action shown at the bottom.
 */
package feedpost.state

import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import app.autocomplete.JoinActionType
import app.general.extensions.ScreenEvent2
import app.ui.model.EmbedUiState
import app.ui.model.JoinActionResolver
import app.ui.model.JoiningKindUi
import app.ui.model.OwnerRole
import app.ui.model.TooltipPayload
import com.zalroria.coto.common.presentation.widgets.feedpostwidgets.models.feedpostcards.FeedPostCardType
import data.remote.LoadResult
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

data class FullScreenState(
    val postId: String = "",
    val communityId: String = "",
    val communityName: String = "",
    val channelId: String = "",
    val joiningType: JoiningKindUi = JoiningKindUi.UnknownKindUi,
    val participationState: JoinActionResolver = JoinActionResolver.IdleResolver,
    val ownerUiState: OwnerRole = OwnerRole.UNKNOWN,
    val postCardType: FeedPostCardType = FeedPostCardType.UNKNOWN,
    val postTitle: String = "",
    val postContentDescription: String = "",
    val mentionList: LinkedHashMap<String, String> = linkedMapOf(),
    val hashtagList: LinkedHashMap<String, String> = linkedMapOf(),
    val mediaUrl: String = "",
    val videoThumbnail: String = "",
    val imageUrl: String = "",
    val avatarUrl: String = "",
    val avatarName: String = "",
    val userId: String = "",
    val userAliasId: String = "",
    val isClapped: Boolean = false,
    val clapCount: Int = 0,
    val commentsCount: Int = 0,
    val commentBottomType: JoinActionType = JoinActionType.INVALID,
    val descriptionDetails: AutoCompleteRequestModel = AutoCompleteRequestModel(),
    val suggestedMentions: PersistentList<AutoCompleteSuggestion> = persistentListOf(),
    val suggestedHashtags: PersistentList<AutoCompleteSuggestion> = persistentListOf(),
    val embedUiStates: List<EmbedUiState> = listOf(),
    val gainButtonText: String = "",
    val gainButtonIconUrl: String = "",
    val gainShareDescriptionText: String = "",
    val copyToastMessage: String = "",
    val clearText: Boolean = false,
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val shouldShowKeyboard: Boolean = false,
    val tooltipPayload: TooltipPayload = TooltipPayload(),
    val isBlocked: Boolean = false
) {
    // Picks the bottom action from participationState first and uses joiningType only for members:
    // MemberResolver with OpenKindUi gives JOIN, while MemberResolver with any other kind,
    // including the default UnknownKindUi, gives REQUEST_TO_JOIN; the default IdleResolver falls
    // to INVALID.
    fun resolveBottomType(): JoinActionType {
        return when (participationState) {
            is JoinActionResolver.UnknownStateResolver -> JoinActionType.SHARE_YOUR_THOUGHTS
            is JoinActionResolver.CancelStateResolver -> JoinActionType.CANCEL_REQUEST
            is JoinActionResolver.MemberResolver -> {
                if (joiningType == JoiningKindUi.OpenKindUi) {
                    JoinActionType.JOIN
                } else {
                    JoinActionType.REQUEST_TO_JOIN
                }
            }
            else -> JoinActionType.INVALID
        }
    }

    companion object {
        /**
         * Since data class equality compares all constructor fields, a state equals EMPTY only
         * when every field still has its default.
         */
        val EMPTY = FullScreenState()
    }
}
