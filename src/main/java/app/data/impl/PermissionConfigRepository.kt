/*
 * Keeps the notification-permission prompt count in the PERMISSION_CONFIGURATION store through the
 * ContentPager methods: refreshPage writes it and fetchNextPage reads it back.
 */
package app.data.impl

import app.core.result.Result2
import app.search.repository.SessionProvider2
import data.remote.ContentPager
import javax.inject.Inject

class PermissionConfigRepository @Inject constructor(
    persistentDataSourceProvider: SessionProvider2,
) : ContentPager {
    private val store = persistentDataSourceProvider.get("PERMISSION_CONFIGURATION")

    override suspend fun refreshPage(page: Int) {
        // The page argument is stored as the count itself, overwriting any earlier value.
        store.putInt(page, "NOTIFICATION_PERM_PROMPT_COUNT")
    }

    /**
     * Reads the count, 0 when none is stored.
     */
    override suspend fun fetchNextPage(): Int =
        (store.getInt(0, "NOTIFICATION_PERM_PROMPT_COUNT") as Result2.Success).value
}
