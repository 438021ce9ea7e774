/*
 * Turns one search row into a widget state holder by having the view model's user session render
 * it within the view model's scope. `SearchResultsFlow` applies it to every row.
 */
package globalsearch.viewmodel

import androidx.lifecycle.viewModelScope
import app.ui.model.WidgetStateHolder
import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.feature.globalsearch.presentation.viewmodel.GlobalSearchViewModelImpl

class SearchRowMapper(private val viewModel: GlobalSearchViewModelImpl) : suspend (Row) -> WidgetStateHolder {
    override suspend  fun invoke(row: Row): WidgetStateHolder =
        viewModel.userSession.render(row, viewModel.viewModelScope)
}
