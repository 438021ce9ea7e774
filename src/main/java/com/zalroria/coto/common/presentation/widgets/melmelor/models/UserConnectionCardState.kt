package com.zalroria.coto.common.presentation.widgets.melmelor.models

import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.presentation.general.models.State

/**
 * Only isLoading and connectionStatus are var, so they can change in place. The other fields
 * change only through copy().
 */
data class UserConnectionCardState(
    override val id: String = "",
    val userId: String = "",
    var isLoading: Boolean = false,
    val userName: String = "",
    val avatarUrl: String = "",
    val userAliasId: String = "",
    val totalConnections: String = "",
    var connectionStatus: ConnectionTypeFromStatus = ConnectionTypeFromStatus.UNKNOWN,
) : State {
    companion object {
        /**
         * Creates a new instance of [UserConnectionCardState] from the given [RowItem].
         *
         * Factory method that creates a [UserConnectionCardState] from a [RowItem] object.
         *
         * @param rowItem RowItem object to create the [UserConnectionCardState] from.
         * @return A new instance of [UserConnectionCardState] with the data from the given [RowItem].
         */
        fun from(rowItem: RowItem) = UserConnectionCardState(
            userId = rowItem.userConnection?.id.orEmpty(),
            userName = rowItem.userConnection?.userName.orEmpty(),
            avatarUrl = rowItem.userConnection?.avatarUrl.orEmpty(),
            userAliasId = rowItem.userConnection?.aliasId.orEmpty(),
            totalConnections = rowItem.userConnection?.totalConnections?.toString().orEmpty(),
            connectionStatus = rowItem.userConnection?.connectionStatus?.let { connectionType ->
                ConnectionTypeFromStatus.from(connectionType.value)
            } ?: ConnectionTypeFromStatus.UNKNOWN
        )
    }
}
