/*
 * Keeps the contacts-synced flag as one boolean under a fixed key, in a store obtained from the
 * session provider.
 */
package contactsync

import app.core.result.Result2
import app.search.repository.SessionProvider2
import javax.inject.Inject

class ContactsSyncDataSourceImpl @Inject constructor(
    sessionProvider: SessionProvider2,
) : ContactsSyncDataSource {
    private val store = sessionProvider.get("COTO_CONTACTS_SYNC")

    /**
     * Reads false until updateSyncState has stored a value.
     */
    override suspend fun areContactsSynced(): Result2<Boolean> = store.getBoolean("CONTACTS_SYNCED", false)

    override suspend fun updateSyncState(synced: Boolean) = store.putBoolean("CONTACTS_SYNCED", synced)
}
