package app.communityfeed.callbacks

import androidx.lifecycle.viewModelScope
import com.zalroria.coto.domain.models.community.ParticipationStatus
import com.zalroria.coto.features.communityfeed.feedlanding.presentation.viewmodel.CommunityFeedViewModel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Handler for bottom bar click.
 */
internal class BottomBarClickHandler(
    private val viewModel: CommunityFeedViewModel,
) : (ParticipationStatus) -> Unit {
    override fun invoke(participationType: ParticipationStatus) {
        Timber.i("onBottomBarClick, $participationType")
        // Runs in viewModelScope on the main dispatcher, so the join request is cancelled if the
        // view model is cleared.
        viewModel.viewModelScope.launch(context = viewModel.dispatcherProvider.main) {
            // A request is cancelled, a community not joined is joined; any other status does nothing.
            app.communityfeed.coroutines.BottomBarClickHandler(participationType, viewModel).handle()
        }
    }
}
