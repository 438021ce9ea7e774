package app.userlist.flow

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

import dagger.hilt.android.scopes.ViewModelScoped

import javax.inject.Inject

/**
 * One instance per ViewModel scope, so each ViewModel gets its own SessionStore.
 */
@ViewModelScoped
class ConnectionSession @Inject constructor() {
    val store: PagingConfig = PagingConfig(pageSize = 20)

    val pagingConfig: PagingConfig get() = store

    /**
     * Pages from a new source made by the factory at each refresh, cached in the given scope.
     */
    fun <K : Any, V : Any> providePagingData(scope: CoroutineScope, factory: () -> PagingSource<K, V>): Flow<PagingData<V>> =
        Pager(config = store, pagingSourceFactory = factory).flow.cachedIn(scope)
}
