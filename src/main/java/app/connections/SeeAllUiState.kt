/*
 * One refresh-needed flag, false by default; unlike the other states, it does not implement State.
 */
package app.connections

data class SeeAllUiState(
    val isRefreshNeeded: Boolean = false,
)
