/*
 * A composable lambda object that draws the string resource labelRes as body1Reg text, taking
 * color's bits unchanged as the raw Color value.
 */
package app.textfield

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import ui.theme.LocalTypography

class LabelText(
    val labelRes: Int,
    flags: Int,
    val color: Long,
    val parentChanged: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            stringResource(labelRes), color = Color(color.toULong()),
            style = LocalTypography.current.body1Reg
        )
    }
}
