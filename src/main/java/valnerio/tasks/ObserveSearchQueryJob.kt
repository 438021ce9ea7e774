/*
 * Collects the search query flow and starts a platform user search once a query has been unchanged
 * for 500 ms.
 */
package valnerio.tasks

import androidx.lifecycle.viewModelScope
import com.zalroria.valnerio.viewmodels.RecommendationConnectionViewModelImpl
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun RecommendationConnectionViewModelImpl.observeSearchQuery() {
    searchQuery.debounce(500).collect { queryString ->
        Timber.i("searchPlatformUsers: queryString: $queryString")
        // Each search gets its own main-dispatcher coroutine, so collection continues and earlier
        // searches keep running.
        this@observeSearchQuery.viewModelScope.launch(this@observeSearchQuery.dispatcherProvider.main) {
            SearchPlatformUsersCoroutine(this@observeSearchQuery, queryString)()
        }
    }
}
