package app.community.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import ui.theme.LocalEveColors

/** The top row with the back button; a transparent bar lets the screen's image show through. */
@Composable
fun ActionBar(isTransparent: Boolean, goBack: () -> Unit, modifier: Modifier = Modifier) {
    val background = if (isTransparent) Color.Transparent else LocalEveColors.current.getWhite()
    Row(modifier = modifier.fillMaxWidth().background(background), verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = goBack, content = BackIcon)
    }
}
