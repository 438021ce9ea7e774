/*
 * Wraps the COTO_FIRST_STORE persistent store and lets callers reset a boolean flag in it.
 */
package app.data.impl

import app.search.repository.SessionProvider2
import data.remote.KeyValueStore
import javax.inject.Inject

class FirstStoreRepository @Inject constructor(
    persistentDataSourceProvider: SessionProvider2,
) : KeyValueStore {
    val store = persistentDataSourceProvider.get("COTO_FIRST_STORE")

    suspend fun clearFlag(key: String) {
        // Writes false rather than removing the key.
        store.putBoolean(key, false)
    }
}
