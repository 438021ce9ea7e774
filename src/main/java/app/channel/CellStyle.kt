package app.channel

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.model.ButtonStyle
import ui.theme.LocalEveColors
import ui.theme.LocalTypography

/**
 * How a creator cell is drawn, in the same eight variants as [ButtonStyle]: large or small avatar
 * and name, a gap before the avatar unless NO_PADDING, and dark text for light backgrounds when DARK.
 */
enum class CellStyle(val avatarSize: Dp, val avatarGap: Dp, private val large: Boolean, private val dark: Boolean) {
    LARGE(40.dp, 16.dp, true, false),
    SMALL(24.dp, 16.dp, false, false),
    LARGE_NO_PADDING(40.dp, 0.dp, true, false),
    SMALL_NO_PADDING(24.dp, 0.dp, false, false),
    LARGE_DARK(40.dp, 16.dp, true, true),
    SMALL_DARK(24.dp, 16.dp, false, true),
    LARGE_NO_PADDING_DARK(40.dp, 0.dp, true, true),
    SMALL_NO_PADDING_DARK(24.dp, 0.dp, false, true);

    @Composable
    fun textColor(): Color = if (dark) LocalEveColors.current.textPrimary else LocalEveColors.current.getWhite()

    @Composable
    fun titleStyle(): TextStyle = if (large) LocalTypography.current.subTitle1SemiBold else LocalTypography.current.body2Bold

    @Composable
    fun subtitleTextStyle(): TextStyle = if (large) LocalTypography.current.body2Reg else LocalTypography.current.caption
}

/** The cell style of the same variant as this button style. */
fun ButtonStyle.toCellStyle(): CellStyle = CellStyle.valueOf(name)
