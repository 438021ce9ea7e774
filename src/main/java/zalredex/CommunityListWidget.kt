/*
 * Builds a WidgetStateHolder for a community list row. Each onRowClick call creates a fresh
 * CommunityListWidgetModel from the injected dependencies and gives it the caller's scope. It then
 * seeds the model's state from the row, with action objects that hold a reference back to that
 * same model. The result pairs a snapshot of that state with the live state flow and the row's
 * feed section template.
 */
package zalredex

import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.CommunityListWidgetState
import com.zalroria.coto.domain.models.feed.Row
import community.widget.CategoryTagClickAction
import community.widget.CommunityClickAction
import community.widget.CommunityListWidgetModel
import community.widget.ParticipationStateChangedRef
import community.widget.ScreenEventsShownRef
import community.widget.ShowMoreCommunitiesAction
import dispatcher.CoroutineDispatcherProvider
import app.event.CommunityEvent
import app.feed2.RowClickHandler
import norvinex.toFeedSection
import flow.Emitter
import idformat.IdFormat
import kotlinx.coroutines.CoroutineScope
import app.navigation.NavigationRouter
import textutil.CharSequenceUtils
import app.tracking.AnalyticsTracker
import app.ui.model.WidgetStateHolder
import app.community.usecase.CommunityRequestUseCases
import javax.inject.Inject

class CommunityListWidget @Inject constructor(
    private val tracker: AnalyticsTracker,
    private val interactor: CommunityRequestUseCases,
    private val screenNavigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val communityEvent: Emitter<CommunityEvent>
) : RowClickHandler {

    override fun onRowClick(row: Row, scope: CoroutineScope): WidgetStateHolder {

        // Each call gets its own model instance, so two rows, or two calls for one row, never
        // share widget state.
        val store = CommunityListWidgetModel(
            tracker, interactor, screenNavigator, dispatcherProvider, communityEvent
        ).apply {
            // The scope is set before the state is built, so it is already on the model when the
            // action objects receiving the model are created.
            this.scope = scope
        }

        val viewModel = store.apply {
            state.value = CommunityListWidgetState.from(
                row = row,
                onSeeAllClicked = ShowMoreCommunitiesAction(store, row),
                onTagClick = CategoryTagClickAction(store),
                onItemClick = CommunityClickAction(store),
                onParticipationStatusChanged = ParticipationStateChangedRef(store),
                onScreenEventShown = ScreenEventsShownRef(store)
            )
        }

        // The id joins three parts with no separator: the formatted row id, the KClass hash and
        // the row hash. For example, a formatted id "r1" with class hash 12 and row hash 34 gives
        // "r11234".
        val renderId =
            "${CharSequenceUtils.transform(row.id, IdFormat.DEFAULT)}${CommunityListWidget::class.hashCode()}${row.hashCode()}"

        return WidgetStateHolder(
            id = renderId,
            state = viewModel.state.value,
            stateFlow = viewModel.state,
            widgetTemplate = row.renderTemplate.toFeedSection()
        )
    }
}
