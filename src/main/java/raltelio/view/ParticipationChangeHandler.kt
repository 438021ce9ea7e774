/*
 * Turns each participation status change event into a ParticipationStateChangedContinuation that
 * runs as a coroutine in the view model's scope on its main dispatcher. A RetryLoadAction over the
 * paged items is passed as the completion callback, and a ShowServerErrorAction over the context
 * is passed as the error callback.
 */
package raltelio.view

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.compose.LazyPagingItems
import app.raltelio.effects.ParticipationStateChangedContinuation
import com.zalroria.coto.common.presentation.widgets.communitylistcard.models.ParticipationStatusChangeModel
import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl
import com.zalroria.coto.presentation.general.models.State
import kotlinx.coroutines.launch

/**
 * Handles community participation status changes.
 */
class ParticipationChangeHandler(
    private val communityViewModel: SeeAllCommunitiesViewModelImpl,
    private val items: LazyPagingItems<State>,
    private val context: Context
) : (ParticipationStatusChangeModel) -> Unit {
    /**
     * Returns as soon as the coroutine is launched. The continuation runs afterwards and is
     * cancelled along with the view model scope.
     */
    override fun invoke(event: ParticipationStatusChangeModel) {
        val communityId = event.communityId
        val tag = event.tag
        val fromState = event.participationState
        val toState = event.jointTypeState
        // Both callbacks are created fresh for every event, so each launched continuation keeps
        // its own references to the items and the context.
        val onCompletion = RetryLoadAction(items)
        val onError = ShowServerErrorAction(context)

        communityViewModel.viewModelScope.launch(communityViewModel.dispatcherProvider.main) {
            ParticipationStateChangedContinuation(
                jointTypeState = toState,
                participationState = fromState,
                viewModel = communityViewModel,
                communityId = communityId,
                onError = onError,
                source = tag,
                onComplete = onCompletion,
            )()
        }
    }
}
