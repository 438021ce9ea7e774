package raltelio.view

import androidx.lifecycle.viewModelScope
import app.raltelio.effects.GoBackToPreviousContinuation
import com.zalroria.coto.features.community.raltelio.presentation.viewmodel.SeeAllCommunitiesViewModelImpl
import kotlinx.coroutines.launch

/**
 * Top bar action: launches [GoBackToPreviousContinuation] in the view model scope on the main dispatcher.
 */
class ReloadCommunitiesAction(
    private val communityViewModel: SeeAllCommunitiesViewModelImpl
) : () -> Unit {
    /**
     * Uses viewModelScope, so the work outlives this screen's composition and is cancelled when
     * the view model is cleared.
     */
    override fun invoke() {
        communityViewModel.viewModelScope.launch(communityViewModel.dispatcherProvider.main) {
            GoBackToPreviousContinuation(communityViewModel)()
        }
    }
}
