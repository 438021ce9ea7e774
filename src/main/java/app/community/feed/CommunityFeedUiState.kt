/*
 * Holds one immutable snapshot of the community feed screen, combining load and refresh flags,
 * community details, mention and hashtag suggestions, channels, feed widgets and the share-link
 * request result. The defaults describe a screen not yet loaded: unknown participation and join
 * type, an unchanged comment and a share link still Loading.
 */
package app.community.feed

import app.autocomplete.AutoCompleteRequestModel
import app.autocomplete.AutoCompleteSuggestion
import app.channel.ChannelUiModel
import app.general.extensions.ScreenEvent2
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.community.JoiningTypeKind
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult
import androidx.compose.ui.semantics.selected

/**
 * copy() is shallow, so copies keep the same channelList instance and in-place changes to it show
 * in every state that shares it.
 */
data class CommunityFeedUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val communityTitle: String = "",
    val communityAvtar: String = "",
    val isCommunityOwner: Boolean = false,
    val descriptionDetails: AutoCompleteRequestModel = AutoCompleteRequestModel(),
    val mentionList: List<AutoCompleteSuggestion> = emptyList(),
    val hashtagList: List<AutoCompleteSuggestion> = emptyList(),
    val channelList: MutableList<ChannelUiModel> = ArrayList(),
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val participationType: ParticipationStatus = ParticipationStatus.UNKNOWN,
    val joinType: JoiningTypeKind = JoiningTypeKind.UNKNOWN,
    val clearThoughtsFocus: Boolean = false,
    val clearText: Boolean = false,
    val isCommentTextUnchanged: Boolean = true,
    val isThoughtActionBottomSheetOpen: Boolean = false,
    val communityShareLink: String = "",
    val isCommunityNotFound: Boolean = false,
    val errorMessage: String = "",
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val copyToastMessage: String = "",
    val feedList: List<WidgetStateHolder> = emptyList(),
    val screenToast: Int? = null,
) : State {

    // Id of the first selected channel, or an empty string when none is selected.
    val activeChannelId: String
        get() = channelList.find { it.isSelected }?.id ?: ""

    companion object {
        /**
         * EMPTY is built once from the defaults, so its channelList is a single shared ArrayList.
         */
        val EMPTY = CommunityFeedUiState()
    }
}
