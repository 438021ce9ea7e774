/*
 * Reads integer counts by key from the COTO_SESSION_LOCAL store.
 */
package app.data.impl

import app.search.repository.SessionProvider2
import data.remote.SessionLocalStore
import javax.inject.Inject

class SessionLocalRepository @Inject constructor(
    persistentDataSourceProvider: SessionProvider2,
) : SessionLocalStore {
    val dataStore = persistentDataSourceProvider.get("COTO_SESSION_LOCAL")

    /**
     * Returns the store's result as is, with 0 passed as the value for a missing key.
     */
    override suspend fun getCount(key: String) = dataStore.getInt(0, key)
}
