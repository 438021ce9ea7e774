package app.textfield

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ui.theme.LocalTypography

class TextContent(val color: Color, val imageId: Int, val changedFlags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val typography = LocalTypography.current
        // Content from imageId is drawn in color with the current typography's placeholder
        // style.
        Text(stringResource(imageId), color = color, style = typography.body1Reg)
    }
}
