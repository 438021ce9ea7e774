/*
 * Streams a user's connected connections into connectedState through a Pager built from the data
 * provider's config and ConnectionRequestFactory, cached in viewModelScope.
 */
package app.connections2

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.cachedIn
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabConnectedViewModel
import kotlinx.coroutines.flow.emitAll
import timber.log.Timber

internal suspend fun LoadDataJob(viewModel: ConnectionsTabConnectedViewModel) {
    Timber.i("Loading connections in Connection tab")
    val userId = viewModel.fetchSearchText()
    // emitAll suspends until the paging flow completes or this coroutine is cancelled.
    viewModel.connectedState.emitAll(
        Pager(
            config = viewModel.dataProvider.pagingConfig,
            pagingSourceFactory = ConnectionRequestFactory(viewModel, userId),
        ).flow.cachedIn(viewModel.viewModelScope)
    )
}
