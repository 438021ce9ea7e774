/*
 * Renders one tab's title as a callable composable object. When the item has no custom title
 * content, it draws single-line, non-wrapping 13sp text whose colour depends on the selection
 * state. Otherwise it passes the selection flag to the item's own title composable.
 */
package app.tabs

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import ui.theme.LocalTypography

class TabItemContent(
    private val item: TabViewItem,
    private val isSelected: Boolean,
    private val config: TabViewConfig,
) {
    @Composable
    operator fun invoke() {
        val titleContent = item.titleContent
        if (titleContent == null) {
            val color = if (isSelected) {
                config.selectedTextColor
            } else {
                config.unselectedTextColor
            }
            val style = LocalTypography.current.buttonSemiBold

            Text(
                text = item.title,
                color = color,
                fontSize = 13.sp,
                softWrap = false,
                maxLines = 1,
                style = style
            )
        } else {
            titleContent.invoke(isSelected)
        }
    }
}
