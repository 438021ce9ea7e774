/*
 * Builds a WidgetStateHolder for a row of joined communities. A new MyCommunityListWidgetViewModel
 * is created per call with the JOINED card type and loaded from the row in the caller's scope. Its
 * current state and state flow are returned with the row's template.
 */
package zalredex

import com.zalroria.coto.common.presentation.widgets.mycommunitylistcard.models.MyCommunityHorizontalCardStateType
import com.zalroria.coto.domain.models.feed.Row
import dispatcher.CoroutineDispatcherProvider
import app.feed2.RowClickHandler
import norvinex.toFeedSection
import kotlinx.coroutines.CoroutineScope
import communitylist.viewmodel.MyCommunityListWidgetViewModel
import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import app.ui.model.WidgetStateHolder
import app.community.usecase.CommunityRequestUseCases
import javax.inject.Inject

class MyCommunityJoinedWidget @Inject constructor(
    private val dispatcherProvider: CoroutineDispatcherProvider,
    private val screenNavigator: NavigationRouter,
    private val interactor: CommunityRequestUseCases,
    private val tracker: AnalyticsTracker
): RowClickHandler {

    override fun onRowClick(row: Row, scope: CoroutineScope): WidgetStateHolder {
        val store = MyCommunityListWidgetViewModel(
            screenNavigator, dispatcherProvider, interactor, tracker, MyCommunityHorizontalCardStateType.JOINED
        ).also {
            // loadRow runs before the holder is built, so the state snapshot below comes from the
            // loaded model rather than a fresh one.
            it.loadRow(row, scope)
        }

        return WidgetStateHolder(
            id = row.id,
            state = store.state.value,
            stateFlow = store.state,
            widgetTemplate = row.renderTemplate.toFeedSection()
        )
    }
}
