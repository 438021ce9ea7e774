/*
 * Immutable UI state for community selection. DEFAULT holds empty ids and a hidden mute modal.
 */
package community.select

import com.zalroria.coto.presentation.general.models.State

data class SelectCommunityUIState(
    override val id: String = "",
    val muteModalShown: Boolean = false,
    val userId: String = ""
): State {
    companion object {
        val DEFAULT = SelectCommunityUIState()
    }
}
