/*
 * Chooses how the all tab starts up. If the share-link repository reports that contacts are
 * already synced, all data is refreshed. Otherwise the UI state is marked NOT_SYNCED and nothing
 * is loaded.
 */
package app.connections2

import app.connections.ContactSyncState
import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import app.core.result.getOrElse
import kotlinx.coroutines.flow.update
import timber.log.Timber

class InitializeTabAllCoroutine(
    private val viewModel: ConnectionsTabAllViewModel,
) {
    operator suspend fun invoke() {
        // A failed sync check counts as not synced
        val alreadySynced =
            viewModel.shareLinkRepository
                .areContactsSynced()
                .getOrElse(ThrowableToFalse)
        if (alreadySynced) {
            Timber.i("Contacts already synced. Just asking for data")
            viewModel.refreshAllData()
        } else {
            Timber.i("Contacts aren't synced. Should sync after permission grant")
            // update applies the copy atomically to the state flow and keeps every other UI field
            // unchanged.
            viewModel.uiState.update { it.copy(contactSyncState = ContactSyncState.NOT_SYNCED) }
        }
    }
}
