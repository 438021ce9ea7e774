/*
 * Loads one connection-status user list through its matching page adapter and copies the resulting
 * tab list into the view model state. The status chooses the adapter and the state field to
 * update. Each branch hands collectResultDefault a loader that calls fetchUsers with the same
 * userId and status. Each branch also passes a success block that logs and writes a copy of the
 * list into _state.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.update
import app.userlist.flow.collectResultDefault
import timber.log.Timber

suspend fun UserConnectionTabViewModel.collectTabList(
    userId : String,
    connectionStatus : ConnectionStatus
) {
    // coroutineScope keeps this suspend call from returning until any child coroutines started
    // inside it finish.
    coroutineScope {
        // Statuses other than CONNECTED, RECEIVED and SENT reach the empty else branch, so nothing
        // is collected and state is unchanged.
        when (connectionStatus) {
            ConnectionStatus.CONNECTED -> {
                connectedTabPageAdapter.collectResultDefault(
                    { fetchUsers(userId, connectionStatus) },
                    {
                        Timber.i("Get connected user list request is Succeed")
                        // toList() puts a new list in state, so later edits to connectedTabList do
                        // not change the state already emitted.
                        _state.update { it.copy(connectedTabList = connectedTabList.toList()) }
                    }
                )
            }
            ConnectionStatus.RECEIVED -> {
                receivedTabPageAdapter.collectResultDefault(
                    { fetchUsers(userId, connectionStatus) },
                    {
                        Timber.i("Get received user list request is Succeed")
                        _state.update { it.copy(receivedTabList = receivedTabList.toList()) }
                    }
                )
            }
            ConnectionStatus.SENT -> {
                sentTabPageAdapter.collectResultDefault(
                    { fetchUsers(userId, connectionStatus) },
                    {
                        Timber.i("Get sent user list request is Succeed")
                        _state.update { it.copy(sentTabList = sentTabList.toList()) }
                    }
                )
            }
            else -> {}
        }
    }
}
