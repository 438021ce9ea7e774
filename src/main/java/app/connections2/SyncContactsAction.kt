/*
 * Syncs device contacts for the all-connections tab in a fixed order: it marks the tab SYNCING,
 * reads local contacts, uploads them, then records the sync and refreshes all data. A failure at
 * either step logs a warning, sets SYNC_FAILED and returns early.
 */
package app.connections2

import com.zalroria.coto.features.connections.presentation.viewmodel.ConnectionsTabAllViewModel
import timber.log.Timber
import app.core.result.Result2
import app.connections.ContactSyncState

class SyncContactsAction(
    private val viewModel: ConnectionsTabAllViewModel,
) {
    suspend fun run() {
        Timber.i("Syncing contacts")
        // Set before any repository call, so the tab shows syncing while both steps run.
        viewModel.setTabStatus(ContactSyncState.SYNCING)
        // If reading local contacts fails, the tab is marked failed and nothing is uploaded.
        val allLocalContacts =
            when (val result = viewModel.connectionRepository.invoke()) {
                is Result2.Success -> result.value
                is Result2.Failure -> {
                    Timber.w(result.error)
                    viewModel.setTabStatus(ContactSyncState.SYNC_FAILED)
                    return
                }
            }
        // A Failure and a Success whose value reports success = false both become false here.
        val success =
            when (val result = viewModel.contactsRepository.uploadContacts(allLocalContacts)) {
                is Result2.Success -> result.value.success
                is Result2.Failure -> {
                    Timber.w(result.error)
                    false
                }
            }
        // The tab is marked failed when the upload fails; connections are then not requested.
        if (!success) {
            Timber.i("Problem in contact sync process.")
            viewModel.setTabStatus(ContactSyncState.SYNC_FAILED)
            return
        }
        Timber.i("Contacts synced. Requesting connection data")
        // Reached only after a confirmed upload, so the sync state is stored as true before the
        // data refresh runs.
        viewModel.shareLinkRepository.updateSyncState(true)
        viewModel.refreshAllData()
    }
}
