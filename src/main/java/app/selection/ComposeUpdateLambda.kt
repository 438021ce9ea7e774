/*
 * Returns a composable that renders ProfileFieldsList from the given state and passes the
 * selection callback through unchanged.
 */
package app.selection

import androidx.compose.runtime.Composable
import app.singleselection.SingleSelectionItem
import community.settings.CommunityProfileSettingsUiState

fun ComposeUpdateLambda(state: CommunityProfileSettingsUiState, onSelected: (item: SingleSelectionItem?, type: SingleSelectionItem?)-> Unit): @Composable () -> Unit = {
    ProfileFieldsList(state,onSelected)
}
