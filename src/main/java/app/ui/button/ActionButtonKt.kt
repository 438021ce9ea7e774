/*
 * Draws a flat Material button whose default body is one centred line of title text, coloured from
 * theme values read through composition locals. If a caller passes its own content, title and
 * backgroundColor go unused, and only enabled, colors, modifier and onClick still reach the
 * button.
 */
package app.ui.button

import ui.theme.LocalEveColors
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.EveColorScheme
import ui.theme.LocalTypography
import ui.theme.LocalShapes

/**
 * By default the button surface is white whether enabled or disabled. backgroundColor only sets
 * the text colour when enabled, and the text turns gray when disabled.
 */
@Composable
fun ActionButton(
    title: String = "",
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = LocalEveColors.current.getWhite(),
        disabledBackgroundColor = LocalEveColors.current.getWhite()
    ),
    backgroundColor: Color = LocalEveColors.current.getVioletB26AFD(),
    onClick: () -> Unit = {},
    // The title in the enabled or disabled colour, unless the caller gives its own content.
    content: @Composable RowScope.() -> Unit = {
        val textColor = if (enabled) backgroundColor else LocalEveColors.current.getGrayACACAC()

        Text(
            text = title,
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style =  LocalTypography.current.buttonSemiBold,
        )
    },
){
    val currentShape = LocalShapes.current.topAppBarButtonShape
    // Both resting and pressed elevation are zero, so pressing adds no shadow.
    val elevation: ButtonElevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp
    )


    // Content padding is 16dp left and right and 8dp top and bottom.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = currentShape,
        colors = colors,
        contentPadding = PaddingValues(16.dp,8.dp, 16.dp, 8.dp),
        content = content,
    )
}
