package app.contacts.ui

import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import valnerio.tasks.inviteClicked
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

// REF - viewModel.onInviteClicked
class InviteClickedReference(private val receiver: RecommendationConnectionViewModelImpl) : () -> Unit {
    /**
     * Runs the view model's invite job, which fetches the share link for the share sheet.
     */
    override fun invoke() {
        val viewModel = receiver
        Timber.i("Invite of a contact clicked. Opening native share menu")
        // No dispatcher is passed, so the job runs in the scope's own context and invoke returns
        // at once.
        viewModel.viewModelScope.launch { viewModel.inviteClicked() }
    }
}
