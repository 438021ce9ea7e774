/*
 * Immutable state with an id and a nullable dialog flag; EMPTY holds all defaults.
 */
package cache

import com.zalroria.coto.presentation.general.models.State

data class AskContactsPermissionUiState(
    override val id: String = "",
    val isPermissionDialogShown: Boolean? = null
) : State {
    companion object {
        val EMPTY = AskContactsPermissionUiState()
    }
}
