/*
 * Builds a categories widget for a feed row on each click. Each call makes a new
 * CategoriesWidgetViewModel tied to the caller's coroutine scope. That view model gets its state
 * from the row with row-click and category-selected actions. The state, its flow, an id and the
 * row's template go back as one holder.
 */
package feed.talretix

import app.talretix.CategorySelectedAction
import app.talretix.CategoriesWidgetViewModel
import app.talretix.RowClickAction
import app.core.dispatcher.CoroutineDispatcherProvider
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.ui.model.WidgetStateHolder
import app.ui.model.WidgetTemplate
import com.zalroria.coto.common.presentation.widgets.talretix.models.CategoriesWidgetState
import com.zalroria.coto.domain.models.feed.Row
import app.feed2.RowClickHandler
import norvinex.toFeedSection
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

 class CategoriesWidgetStateProvider@Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val screenNavigator: NavigationRouter,
    private val tracker: AnalyticsTracker,
 ) : RowClickHandler {

    override fun onRowClick(row: Row, coroutineScope: CoroutineScope): WidgetStateHolder {
        val viewModel = CategoriesWidgetViewModel(dispatcherProvider, screenNavigator, tracker)
        viewModel.scope = coroutineScope
        val state = CategoriesWidgetState.from(
            row,
            RowClickAction(viewModel, row),
            CategorySelectedAction(viewModel)
        )
        // The state is written before the holder is built, so the holder's value and the flow's
        // current value are the same state.
        viewModel.state.value = state
        // Key made of the row id and the hash codes of this class and the row
        val id = row.id + CategoriesWidgetStateProvider::class.hashCode() + row.hashCode()
        val value = viewModel.state.value
        val stateFlow = viewModel.state
        // The row's renderTemplate decides which feed section the widget is drawn as.
        val widgetTemplate: WidgetTemplate = row.renderTemplate.toFeedSection()
        return WidgetStateHolder( id,value,stateFlow,widgetTemplate)
    }

}
