/*
 * Loads sent connection requests as paged data. It reads the current search text and builds a
 * pager whose source factory filters by that text. The pager is cached in the view model scope,
 * and its pages are collected into sentPages.
 */
package app.connections2

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabSentViewModel
import timber.log.Timber

class LoadSentDataCoroutine(
    private val viewModel: ConnectionsTabSentViewModel,
) {
    operator suspend fun invoke() {
        Timber.i("Loading connections in Connection tab")
        val searchStr = viewModel.fetchSearchText()
        val entry = SentConnectionRequest(viewModel, searchStr)

        val flow2 =
            Pager(
                config = viewModel.dataProvider.store,
                initialKey = null,
                pagingSourceFactory = entry,
            ).flow.cachedIn(viewModel.viewModelScope)

        flow2.collect(viewModel.sentPages)
    }
}
