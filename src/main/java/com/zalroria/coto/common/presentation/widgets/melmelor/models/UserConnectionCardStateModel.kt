/*
 * Read-only contract for the display data of a user connection card, including the id that State
 * requires.
 */
package com.zalroria.coto.common.presentation.widgets.melmelor.models

import com.zalroria.coto.presentation.general.models.State

interface UserConnectionCardStateModel : State {
    val userId: String
    override val id: String
    val isLoading: Boolean
    val userName: String
    val avatarUrl: String
    val userAliasId: String
    val mutualFriends: String
    /**
     * Nullable, so an implementer may leave the connection status unset.
     */
    val connectionStatus: ConnectionTypeFromStatus?
}
