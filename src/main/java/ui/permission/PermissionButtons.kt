/*
 * Defines composable lambdas that fill a permission dialog's button rows. Each lambda shows one
 * localized label as Text inside a RowScope: open settings, OK or cancel.
 */
package ui.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import world.eve.coto.R
import kotlinx.coroutines.cancel

val openSettingsButton: @Composable RowScope.() -> Unit = {
	Text(stringResource(R.string.open_settings))
}

val okButton: @Composable RowScope.() -> Unit = {
	Text(stringResource(R.string.label_ok))
}

val cancelButton: @Composable RowScope.() -> Unit = {
	Text(stringResource(R.string.cancel))
}
