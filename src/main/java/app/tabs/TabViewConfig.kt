package app.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Only tabs lacks a default and must be given. onTabSelected receives the index of the chosen tab.
 */
data class TabViewConfig(
    val modifier: Modifier = Modifier,
    val tabs: List<TabViewItem>,
    val backgroundColor: Color = Color.g,
    val selectedTabColor: Color = Color.g,
    val unselectedTabColor: Color = Color.g,
    val selectedTextColor: Color = Color.b,
    val unselectedTextColor: Color = Color.c,
    val tabBorderStrokeWidth: Dp = 1.dp,
    val showSelectionBackground: Boolean = false,
    val showIndicator: Boolean = false,
    val isScrollable: Boolean = false,
    val divider: @Composable () -> Unit = {},
    val onTabSelected: (Int) -> Unit = NoOpIntCallback,
)
