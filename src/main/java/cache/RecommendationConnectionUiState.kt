package cache

import app.general.extensions.ScreenEvent2 as ScreenEvent
import com.zalroria.coto.common.presentation.widgets.userlistcard.models.UserListCardState
import com.zalroria.coto.presentation.general.models.State
import data.remote.LoadResult

data class RecommendationConnectionUiState(
    override val id: String = "",
    val query: String = "",
    val screenEvent: ScreenEvent = ScreenEvent.NoEvent,
    val userList: List<UserListCardState> = listOf(),
    val selectedUserIds: List<String> = listOf(),
    val shareLinkRequestState: LoadResult = LoadResult.Loading,
    val resetDataSource: Boolean = false,
) : State {
    /**
     * Compares counts only, not ids, so an empty user list with no selections counts as all
     * selected.
     */
    fun areAllUsersSelected() = selectedUserIds.size == userList.size

    /**
     * The users under the first letter of their name (upper case), as the list shows them: each
     * row a new card, checked when its id is selected, so the list's check boxes show the selection.
     */
    val groupedUsers: Map<String, List<State>>
        get() = userList.map { if (it is UserListCardState.Checkable) it.copy(checked = it.id in selectedUserIds) else it }
            .groupBy { it.name.firstOrNull()?.uppercase().orEmpty() }

    companion object {
        val EMPTY = RecommendationConnectionUiState()
    }
}
