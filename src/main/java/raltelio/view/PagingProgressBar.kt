package raltelio.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.theme.LocalEveColors

/** A thin bar across the top of the list while a page of it loads. */
@Composable
fun PagingProgressBar(modifier: Modifier = Modifier) {
    LinearProgressIndicator(modifier = modifier.fillMaxWidth(), color = LocalEveColors.current.accent)
}
