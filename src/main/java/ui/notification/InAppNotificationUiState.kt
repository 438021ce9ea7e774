/*
 * Immutable UI state for the in-app notification screen, as a data class implementing State. Every
 * field has a default, so a state can be built from any subset of fields, and copy() produces
 * changed versions.
 */
package ui.notification

import app.general.extensions.ScreenEvent2
import com.zalroria.coto.apis.inappnotification.domain.models.InAppNotificationItem
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

data class InAppNotificationUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val shareLinkRequestState : LoadResult = LoadResult.Loading,
    val shareLinkToClipboard: Boolean = false,
    val copyToastMessage: String = "",
    val isLiked: Boolean = false,
    val inAppNotificationList: List<InAppNotificationItem> = emptyList(),
    val unread: Boolean = false,
    val numberBadge: String = "",
) : State {

    /**
     * initialState repeats the constructor defaults, and it leaves unread and numberBadge at their
     * defaults. Under data-class equality it equals InAppNotificationUiState(), since listOf()
     * equals emptyList().
     */
    companion object {
        val initialState = InAppNotificationUiState(
            id = "",
            isLoading = false,
            screenEvent = ScreenEvent2.NoEvent,
            shareLinkRequestState = LoadResult.Loading,
            shareLinkToClipboard = false,
            copyToastMessage = "",
            isLiked = false,
            inAppNotificationList = listOf(),
        )
    }
}
