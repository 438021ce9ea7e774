package app.ui.container

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A box around [content] that calls [onClick] when tapped anywhere inside it.
 */
@Composable
fun ClickableContainer(
    modifier: Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    Box(modifier = modifier.clickable(onClick = onClick)) {
        content()
    }
}
