/*
 * Describes one snapshot of the home feed screen as an immutable data class that implements State.
 * Because it is a data class, a changed screen comes from copy, which makes a new snapshot. The
 * no-argument constructor and the shared DEFAULT give the starting value.
 */
package homefeed

import app.general.extensions.ScreenEvent2
import app.ui.model.TooltipPayload
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult
import player.ToggleState

data class HomeFeedUiState(
    override val id: String,
    val isRefreshing: Boolean,
    val userId: String,
    val userName: String,
    val avatarUrl: String,
    val gainButtonTitle: String,
    val gainButtonIconUrl: String,
    val screenEvent: ScreenEvent2,
    val scrollToTop: Boolean,
    val isUserDataLoading: Boolean,
    val isShowLoader:Boolean,
    val shareLinkToClipboard:Boolean,
    val unreadNotificationCount: Int,
    val shareLinkRequestState: LoadResult,
    val tooltipPayloads: List<TooltipPayload>,
    val videoState: ToggleState,
    val feedList: List<WidgetStateHolder>,
) : State {
    /**
     * Fills every field with an empty or off value: blank strings, false flags, a zero unread
     * count, empty lists and NoEvent. The share-link request state starts as LoadResult.Loading.
     */
    constructor() : this(
        id = "",
        isRefreshing = false,
        userId = "",
        userName = "",
        avatarUrl = "",
        gainButtonTitle = "",
        gainButtonIconUrl = "",
        screenEvent = ScreenEvent2.NoEvent,
        scrollToTop = false,
        isUserDataLoading = false,
        isShowLoader = false,
        shareLinkToClipboard = false,
        unreadNotificationCount = 0,
        shareLinkRequestState = LoadResult.Loading,
        tooltipPayloads = emptyList(),
        videoState = ToggleState,
        feedList = emptyList(),
    )

    companion object {
        // Created once when the companion object is initialised and then reused. Since every field
        // is a val, holders of this instance cannot change it under one another.
        val DEFAULT = HomeFeedUiState()
    }
}
