package app.tabs

import ui.theme.LocalTypography
import androidx.compose.material.Text
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.Composable
import ui.theme.EveTheme

// Label of a tab. If the tab item supplies its own title content, that content is
// invoked with the selection state; otherwise the title is shown as a single-line,
// non-wrapping 13sp text in the selected or unselected text color of the config.
class LabelText(
    private val labelHolder: TabViewItem,
    private val checked: Boolean,
    private val colors: TabViewConfig
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        val tabItem = labelHolder
        // This holds the custom title content itself, or null when the item has none.
        val hasCustomContent = tabItem.titleContent

        if (hasCustomContent == null) {
            // Color follows the checked flag given at construction, not pageState.
            val textColor = if (checked) {
                colors.selectedTextColor
            } else {
                colors.unselectedTextColor
            }

            // Read from the composition local, so the label follows the nearest EveTheme
            // typography.
            val typography = LocalTypography.current
            Text(
                text = tabItem.title,
                color = textColor,
                fontSize = 13.sp,
                softWrap = false,
                maxLines = 1,
                style = typography.buttonSemiBold
            )
        } else {
            // Custom content receives the selection state.
            hasCustomContent(checked)
        }
    }
}
