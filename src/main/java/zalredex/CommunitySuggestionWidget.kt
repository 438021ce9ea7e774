/*
 * Mirrors the community list handler for community suggestion cards. Each onRowClick call builds a
 * new CommunityCardViewModel bound to the caller's scope. It fills the state via
 * CommunityCardWidgetState.from with action objects wrapping that view model, including a
 * gotToDetail item action. The handler then returns the seeded state, its flow, a derived render
 * id and the row's feed section template.
 */
package zalredex

import com.zalroria.coto.common.presentation.widgets.communitysuggestioncard.models.CommunityCardWidgetState
import com.zalroria.coto.domain.models.feed.Row
import renvedex.CardEventsShownReference
import renvedex.CategoryTagClickAction
import renvedex.CommunityCardViewModel
import renvedex.CommunityClickAction
import renvedex.ParticipationStateChangedReference
import renvedex.ShowMoreCommunitiesAction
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

class CommunitySuggestionWidget @Inject constructor(
    private val tracker: AnalyticsTracker,
    private val interactor: CommunityRequestUseCases,
    private val screenNavigator: NavigationRouter,
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val communityEvent: Emitter<CommunityEvent>
) : RowClickHandler {

    override fun onRowClick(row: Row, scope: CoroutineScope): WidgetStateHolder {

        // A fresh view model per call keeps each rendered row's state separate; only the injected
        // dependencies are shared.
        val store = CommunityCardViewModel(
            tracker, interactor, screenNavigator, dispatcherProvider, communityEvent
        ).apply {
            // Assigned before the state is seeded, so the scope is already on the view model when
            // the action references are built around it.
            this.scope = scope
        }

        val viewModel = store.apply {
            state.value = CommunityCardWidgetState.from(
                row = row,
                onSeeAllClicked = ShowMoreCommunitiesAction(store, row),
                gotToDetail = CommunityClickAction(store),
                onTagClick = CategoryTagClickAction(store),
                onParticipationStatusChanged = ParticipationStateChangedReference(store),
                onScreenEventShown = CardEventsShownReference(store)
            )
        }

        // Formatted row id, then this class's KClass hash, then the row hash, concatenated; with
        // "r1", 56 and 78 that is "r15678". The class hash part differs from the list widget's,
        // because it is a different KClass.
        val renderId =
            "${CharSequenceUtils.transform(row.id, IdFormat.DEFAULT)}${CommunitySuggestionWidget::class.hashCode()}${row.hashCode()}"

        return WidgetStateHolder(
            id = renderId,
            state = viewModel.state.value,
            stateFlow = viewModel.state,
            widgetTemplate = row.renderTemplate.toFeedSection()
        )
    }
}
