/*
 * Settings for a tab view: its tabs, colours, border width, display flags, divider and selection
 * callback, with defaults for everything except the tab list.
 */
package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Every config must supply tabs; onTabSelected defaults to a callback that does nothing.
 */
data class TabViewConfig(
    val modifier: Modifier = Modifier,
    val tabs: List<TabViewItem>,
    val backgroundColor: Color = Color.White,
    val selectedTabColor: Color = Color.White,
    val unselectedTabColor: Color = Color.White,
    val selectedTextColor: Color = Color.Black,
    val unselectedTextColor: Color = Color.Gray,
    val tabBorderStrokeWidth: Dp = 1.dp,
    val showSelectionBackground: Boolean = false,
    val showIndicator: Boolean = false,
    val isScrollable: Boolean = false,
    val divider: @Composable () -> Unit = {},
    val onTabSelected: (Int) -> Unit = NoOpIntCallback,
)
