package app.search.state

import com.zalroria.coto.presentation.general.models.State

/**
 * Search screen state; its id is empty and both flags are false by default.
 */
data class SearchUiState(
    override val id: String = "",
    val isLoading: Boolean = false,
    val isEmpty: Boolean = false,
) : State
