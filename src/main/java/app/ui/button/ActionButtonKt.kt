package app.ui.button

import androidx.compose.foundation.layout.PaddingValues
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
import ui.theme.AppColors
import ui.theme.AppDefaults
import ui.theme.ShapeDefaults

@Composable
fun ActionButton(
    title: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        backgroundColor = AppColors.current.slotH2,
        disabledBackgroundColor = AppColors.current.slotH2
    ),
    backgroundColor: Color = AppColors.current.slotc,
    onClick: () -> Unit = {},
){
    val currentShape = ShapeDefaults.LocalShapes.current.topAppBarButtonShape
    // Zero default and pressed elevation keeps the button flat, with no shadow on press.
    val elevation: ButtonElevation = ButtonDefaults.elevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp
    )


    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = elevation,
        shape = currentShape,
        colors = colors,
        contentPadding = PaddingValues(16.dp,8.dp, 16.dp, 8.dp)

    ) {


        val textColor = if (enabled) backgroundColor else AppColors.current.slotX

        Text(
            text = title,
            color = textColor,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style =  AppDefaults.LocalTypography.current.buttonSemiBold,
        )
    }
}
