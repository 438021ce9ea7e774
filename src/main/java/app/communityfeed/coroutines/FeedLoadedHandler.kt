/*
 * Applies one loaded feed page to the view model. It keeps usable rows, renders them and adds them
 * to the shared navigationEvents list. That list is then published as feedList, and the next page
 * cursor goes back to pageAdapter.
 */
package app.communityfeed.coroutines

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.models.feed.Feed
import com.zalroria.coto.domain.models.feed.hasRowItems
import com.zalroria.coto.domain.models.feed.supportedWidgets
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.flow.update
import app.userlist.flow.setDefaultPageWindow
import timber.log.Timber

class FeedLoadedHandler(
    private val viewModel: CommunityFeedViewModel,
): (Feed) -> Unit {
    override fun invoke(feed: Feed) {
        Timber.i("Connection for you request is succeed")
        // Rows with no items, or whose render template is not in supportedWidgets, are dropped, so
        // the window size counts only kept rows.
        val rowsData = feed.rowList.filter { it.hasRowItems() && it.supportedWidgets().contains(it.renderTemplate.value) }
        viewModel.pageAdapter.setDefaultPageWindow(rowsData.size)
        // First page: drop the items that are currently shown
        if (viewModel.pageAdapter.state.value.isEmpty())
            viewModel.navigationEvents.clear()
        viewModel.navigationEvents.addAll(rowsData.map { viewModel.rowMapper.render(it, viewModel.viewModelScope) })
        viewModel.uiState.update { it.copy(feedList = viewModel.navigationEvents) }
        // The cursor is submitted only after the rows are in state.
        viewModel.pageAdapter.submitQuery(feed.nextPageCursor)
    }
}
