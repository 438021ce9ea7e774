/*
 * Lays out the See All screen body: a padded box holding an error dialog, a lazy list built from
 * the paged items and both view models, and a loading animation. Both flags are MutableState owned
 * by the caller. This class only reads them, and reading them inside invoke recomposes it whenever
 * the caller changes them.
 */
package connections.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.webdialog.AlertDialog
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSeeAllViewModel
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.ui.animation.LoadingAnimation

class ConnectionsSeeAllContent(
    private val pagingItems: LazyPagingItems<out Any>,
    private val showError: MutableState<Boolean>,
    private val seeAllViewModel: ConnectionsSeeAllViewModel,
    private val tabAllViewModel: ConnectionsTabAllViewModel,
    private val showProgress: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 8.dp, top = 8.dp, end = 8.dp)
        ) {
            if (showError.value) {
                // Assumes showError is set only while the refresh state is LoadState.Error;
                // otherwise this cast throws.
                val error = (pagingItems.loadState.refresh as LoadState.Error).error
                AlertDialog(
                    title = "",
                    message = error.localizedMessage ?: "",
                    confirmAction = { pagingItems.refresh() }
                )
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = SeeAllLazyColumnContent(seeAllViewModel, pagingItems, tabAllViewModel)
            )
            Spacer(Modifier.height(8.dp))
            // Box stacks later children on top of earlier ones, so the animation is drawn over the
            // list.
            if (showProgress.value) {
                LoadingAnimation()
            }
        }
    }
}
