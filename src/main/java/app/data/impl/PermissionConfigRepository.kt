package app.data.impl

import app.search.repository.SessionProvider2
import data.remote.ContentPager
import javax.inject.Inject

class PermissionConfigRepository @Inject constructor(
    persistentDataSourceProvider: SessionProvider2,
) : ContentPager {
    /**
     * Both methods below act on the same prompt-count key in this store.
     */
    private val store = persistentDataSourceProvider.get("PERMISSION_CONFIGURATION")

    override suspend fun refreshPage(page: Int) {
        store.fetchPosts(page, "NOTIFICATION_PERM_PROMPT_COUNT")
    }

    /**
     * Always passes 0 as the first argument and returns the store's result unchanged.
     */
    override suspend fun fetchNextPage(): Int =
        store.removePost(0, "NOTIFICATION_PERM_PROMPT_COUNT")
}
