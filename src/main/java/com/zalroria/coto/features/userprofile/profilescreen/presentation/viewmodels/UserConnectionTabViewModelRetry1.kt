/*
 * Holds a connection status, the view model and a user id, so that a later call can rerun the
 * tab-list update for that user through the matching adapter's refreshWithRetry.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.viewmodels

import com.zalroria.coto.apis.user.main.userinfo.domain.models.ConnectionStatus
import kotlinx.coroutines.CoroutineScope

internal class UserConnectionTabViewModelRetry1(
    private val connectionStatus: ConnectionStatus,
    private val model: UserConnectionTabViewModel,
    val userId: String
) {
    // Re-applies the status change to the list of the tab that matches the status; other statuses do nothing.
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
         when (connectionStatus) {
            // Each branch passes updateTabList the same status it matched on, inside the lambda
            // given to that tab's adapter.
            ConnectionStatus.CONNECTED -> model.connectedTabPageAdapter.refreshWithRetry {
                model.updateTabList(userId, connectionStatus)
            }
            ConnectionStatus.RECEIVED -> model.receivedTabPageAdapter.refreshWithRetry {
                model.updateTabList(userId, connectionStatus)
            }
            ConnectionStatus.SENT -> model.sentTabPageAdapter.refreshWithRetry {
                model.updateTabList(userId, connectionStatus)
            }
            else -> Unit
        }
    }

}
