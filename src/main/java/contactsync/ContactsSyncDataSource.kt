package contactsync

import app.core.result.Result2

/** Whether the phone's contacts have been uploaded once; kept on the device. */
interface ContactsSyncDataSource {
    suspend fun areContactsSynced(): Result2<Boolean>
    suspend fun updateSyncState(synced: Boolean)
}
