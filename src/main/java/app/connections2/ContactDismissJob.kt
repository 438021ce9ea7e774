/*
 * Removes a contact through the search repository while the view model shows loading, then reruns
 * the search after a delay so the list refreshes.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsSearchViewModel
import app.core.result.Result2
import timber.log.Timber

internal suspend fun ContactDismissJob(viewModel: ConnectionsSearchViewModel, contactId: String) {
    Timber.i("Dismissing contact $contactId from list")
    viewModel.setLoading(true)
    Timber.i("Disabling invite for a contact requested")
    when (val data = viewModel.searchRepository.repository.removeContact(contactId)) {
        is Result2.Failure -> Timber.w(data.error)
        is Result2.Success -> {
            // A Success result can still report success as false, and in that case the search is
            // not rerun.
            if (data.value.success) {
                Timber.i("Successfully removed contact from list")
                viewModel.rerunSearchAfterDelay()
            } else {
                Timber.w("Failed to remove contact. Will be shown again next time")
            }
        }
    }
    // Runs after every branch of the result, so the loading flag set above is cleared whatever
    // removeContact returned.
    viewModel.setLoading(false)
}
