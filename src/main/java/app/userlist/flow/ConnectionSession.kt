package app.userlist.flow

import androidx.paging.PagingConfig

import dagger.hilt.android.scopes.ViewModelScoped

import javax.inject.Inject

/**
 * One instance per ViewModel scope, so each ViewModel gets its own SessionStore.
 */
@ViewModelScoped
class ConnectionSession @Inject constructor() {
    val store: PagingConfig = PagingConfig(pageSize = 20)

    val pagingConfig: PagingConfig get() = store
}
