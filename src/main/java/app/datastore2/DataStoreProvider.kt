package app.datastore2

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.search.repository.SessionProvider2
import app.ui.ComposeHelper
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DataStoreProvider(private val context: Context) : SessionProvider2 {
    // One preferences data store per name, created on first request
    private val stores = mutableMapOf<String, DataStore<Preferences>>()
    override operator fun get(name: String): PersistentDataSourceImpl {
        // Cached by name so repeated calls share one store, since two stores on one file conflict.
        val store = stores.getOrPut(name) {
            // Resolves to filesDir/datastore/<name>.preferences_pb, built lazily as a lambda.
            val file = {
                val filename = "$name.preferences_pb"
                File(context.applicationContext.filesDir, "datastore/$filename")
            }
            // Each store gets its own IO scope; this local shadows the Context property.
            val context = CoroutineScope(Dispatchers.IO + ComposeHelper.createJob())
            val dataStores = h5.q_2(
                k5.c_2(file),
                listOf(h5.e_2(emptyList<Any>(), null)),
                i5.a_2<Preferences>(),
                context
            )
            k5.b_2(dataStores)
        }
        return PersistentDataSourceImpl(store)
    }
}
