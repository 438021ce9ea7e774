/*
 * Holds reusable button-label slots, each a RowScope lambda that shows one string resource.
 */
package ui.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

/** The button labels of the permission dialogs. */
object PermissionDialogContent {
    /**
     * Each value is a lambda, so the string is resolved only when a button composes it, in the
     * locale current at that time.
     */
    val openSettingsLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.open_settings)) }
    val confirmLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.ok_action)) }
    val dismissLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.cancel)) }
}
