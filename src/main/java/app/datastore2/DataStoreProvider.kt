/*
 * Serves one cached preferences store per name, each backed by its own file, and wraps it in a new
 * PersistentDataSourceImpl on every call, so repeated lookups of the same name share one
 * underlying store.
 */
package app.datastore2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import app.search.repository.SessionProvider2
import drafts.DraftStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class DataStoreProvider(private val context: Context) : SessionProvider2, DraftStore {
    // One preferences data store per name, created on first request
    private val stores = mutableMapOf<String, DataStore<Preferences>>()
    override operator fun get(name: String): PersistentDataSourceImpl {
        val store = stores.getOrPut(name) {
            // The factory calls this lambda to locate the file; for the name "drafts" it resolves
            // to filesDir/datastore/drafts.preferences_pb under the application context.
            val file = {
                val filename = "$name.preferences_pb"
                File(context.applicationContext.filesDir, "datastore/$filename")
            }
            val context = CoroutineScope(Dispatchers.IO + SupervisorJob())
            PreferenceDataStoreFactory.create(scope = context, produceFile = file)
        }
        return PersistentDataSourceImpl(store)
    }
}
