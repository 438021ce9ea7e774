package components

import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.LocalShapes

/** A card in the theme's rounded shape around [content]. */
@Composable
fun ContentCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Card(modifier, shape = LocalShapes.current.medium, content = content)
}
