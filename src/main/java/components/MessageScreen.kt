/*
 * Centres a column made of an optional title, the message and a primary button, padded 24 dp on
 * every side.
 */
package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.theme.LocalTypography

/** A full-screen message with a title, and a button labelled [buttonText] that calls [onButtonClick]. */
@Composable
fun MessageScreen(message: String, title: String, buttonText: String, onButtonClick: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier.padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
        // An empty title is left out rather than drawn as a blank line, so the message moves to
        // the top of the group.
        if (title.isNotEmpty()) Text(title, style = LocalTypography.current.subTitle1SemiBold, textAlign = TextAlign.Center)
        Text(message, Modifier.padding(vertical = 16.dp), textAlign = TextAlign.Center)
        // PrimaryButton fills the width, so the button spans the padded column however short its
        // label.
        PrimaryButton(buttonText, onButtonClick)
    }
}
