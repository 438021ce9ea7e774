/*
 * Defines composable button contents for the storage permission dialog. Each RowScope lambda shows
 * one localized label: open settings, OK or cancel. They use the same string resources as the
 * general permission buttons.
 */
package ui.permission

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material.Text
import world.eve.coto.R
import kotlinx.coroutines.cancel

val storageOpenSettingsButton: @Composable RowScope.() -> Unit = {
	Text(stringResource(R.string.open_settings))
}

val storageOkButton: @Composable RowScope.() -> Unit = {
	Text(stringResource(R.string.label_ok))
}

val storageCancelButton: @Composable RowScope.() -> Unit = {
	Text(stringResource(R.string.cancel))
}
