/*
 * Draws a title in the semibold subtitle style and the theme's primary text color, inside a
 * column.
 */
package app.community.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import ui.theme.EveColors
import ui.theme.LocalTypography

/**
 * Private, so only this file can call it.
 */
@Composable
private fun ColumnScope.ScrollableColumnContent(title: String) {
    Text(
        text = title,
        style = LocalTypography.current.subTitle1SemiBold,
        color = EveColors.defaultScheme.current.textPrimary
    )
}
