/*
 * Handles a participation status change from a community list card in search. It reads the
 * change's fields and builds a state updater and an error handler around the paging items. Unless
 * the search view model is already loading, it sets the loading flag and launches
 * ParticipationStateChangeLambda on the main dispatcher in the view model's scope.
 */
package app.search.participation

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.feature.search.community.presentation.viewmodel.SearchViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import search.community.viewmodel.ParticipationStateChangeLambda
import androidx.paging.compose.LazyPagingItems

class ParticipationChangeHandler(
    val viewModel: SearchViewModelImpl,
    val stateStore: LazyPagingItems<State>,
    val context: Context
) : (ParticipationStatusChangeModel) -> Unit {
    override fun invoke(item: ParticipationStatusChangeModel) {
        // Read the fields of the change
        val synData = item.participationState
        val clickState = item.jointTypeState
        val cid = item.communityId
        val tgroup = item.tag

        // Helpers handed to the participation change
        val stateManager = ParticipationStateUpdater(stateStore, item)
        val errorHandler = ParticipationErrorHandler(stateStore, item, context)

        // Start the change only while no other change is loading
        with(viewModel) {
            // A change that arrives while isLoading is true is dropped, not queued.
            if (loadingState.value.isLoading) return
            loadingState.update { it.copy(isLoading = true) }

            viewModelScope.launch(dispatcherProvider.main) {
                // this@with passes the view model itself, not the coroutine scope, as the lambda's
                // view model argument.
                ParticipationStateChangeLambda(
                    clickState,
                    synData,
                    stateManager,
                    this@with,
                    cid,
                    errorHandler,
                    tgroup
                )()
            }
        }
    }
}
