/*
 * Describes one tab: its title or custom title composable, optional icon, colours, selection flag
 * and page content, which receives an Int.
 */
package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

data class TabViewItem(
    val title: String = "",
    val titleContent: (@Composable (Boolean) -> Unit)? = null,
    val icon: (@Composable () -> Unit)? = null,
    val selectedColor: Color = Color.Unspecified,
    val unselectedColor: Color = Color.Unspecified,
    val isSelected: Boolean = false,
    val content: @Composable (Int) -> Unit
)
