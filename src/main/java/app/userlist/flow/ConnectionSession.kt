package app.userlist.flow

import data.remote.SessionStore

import dagger.hilt.android.scopes.ViewModelScoped

import javax.inject.Inject

/**
 * One instance per ViewModel scope, so each ViewModel gets its own SessionStore.
 */
@ViewModelScoped
class ConnectionSession @Inject constructor() {
    val store: SessionStore = SessionStore()
}
