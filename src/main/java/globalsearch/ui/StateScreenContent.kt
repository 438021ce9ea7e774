/*
 * Composable that receives paged State items and places a LazyColumn sized to fill all the space
 * its parent gives it.
 */
package globalsearch.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zalroria.coto.presentation.general.models.State
import androidx.paging.compose.LazyPagingItems

@Composable
fun StateScreenContent(
    stateHolder: LazyPagingItems<State>,
) {
    // fillMaxSize stretches the column to the parent's full width and height.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
    }
}
