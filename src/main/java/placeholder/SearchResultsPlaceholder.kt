package placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import world.eve.coto.R

/** Shown in place of the results when a search finds nobody. */
@Composable
fun SearchResultsPlaceholder(modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) { Text(stringResource(R.string.no_result)) }
}
