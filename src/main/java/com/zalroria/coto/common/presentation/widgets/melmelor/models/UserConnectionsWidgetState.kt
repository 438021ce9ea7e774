/*
 * Builds the state of a feed row of user connection cards. The row's id, name and hasMore are
 * copied, and at most widgetDisplaySize items become cards. Each item's connection type is
 * replaced by the one in connectionCache when its connection id is a key there. The four callbacks
 * are stored as given, for the widget to call on see-all, item, connect and withdraw.
 */
package com.zalroria.coto.common.presentation.widgets.melmelor.models

import com.zalroria.coto.domain.models.feed.Row
import com.zalroria.coto.domain.models.feed.RowItem
import com.zalroria.coto.domain.models.user.ConnectionType
import com.zalroria.coto.domain.models.user.User
import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2

/**
 * Equality of this data class also compares the callback lambdas, so new lambdas make otherwise
 * equal states unequal.
 */
data class UserConnectionsWidgetState(
    override val id: String = "",
    val title: String = "",
    val hasMore: Boolean = false,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val userConnectionsCardList: List<UserConnectionCardState> = emptyList(),
    val onSeeAllClicked: () -> Unit = {},
    val onItemClick: (String, String) -> Unit = { _, _ -> },
    val onConnectClick: (String, String) -> Unit = { _, _ -> },
    val onWithdrawClick: (String, String) -> Unit = { _, _ -> },
) : State {
    companion object {
        /**
         * Shared placeholder: no cards, NoEvent and callbacks that do nothing.
         */
        val EMPTY = UserConnectionsWidgetState()
        /**
         * connectionCache maps a connection id to a ConnectionType value; a cached value that
         * matches no ConnectionType becomes UNKNOWN's value.
         */
        fun from(
            row: Row,
            connectionCache: Map<String, String>,
            onSeeAllClicked: () -> Unit,
            onItemClick: (String, String) -> Unit,
            onConnectClick: (String, String) -> Unit,
            onWithdrawClick: (String, String) -> Unit
        ): UserConnectionsWidgetState {
            // take(widgetDisplaySize) caps the cards: 10 items with size 4 give 4, and a size of 0
            // gives none; a negative size makes take throw.
            return UserConnectionsWidgetState(
                id = row.id,
                title = row.rowName,
                hasMore = row.hasMore,
                userConnectionsCardList = row.rowItems.take(row.widgetDisplaySize)
                    .map { rowItem ->
                        // A cached connection state overrides the one delivered with the row
                        if (connectionCache.containsKey(rowItem.userConnection?.id.orEmpty())) {
                            // When the item has no userConnection, this stays null and the card is
                            // built without a connection.
                            val userConnectionModified = rowItem.userConnection?.copy(
                                type = (ConnectionType.entries.firstOrNull { it.value == connectionCache[rowItem.userConnection?.id] }
                                    ?: ConnectionType.UNKNOWN).value
                            )
                            // Only type is changed on the copied connection; the card sees every
                            // other field as delivered.
                            UserConnectionCardState.from(
                                rowItem.copy(userConnection = userConnectionModified)
                            )
                        } else {
                            UserConnectionCardState.from(rowItem)
                        }
                    },
                onSeeAllClicked = onSeeAllClicked,
                onItemClick = onItemClick,
                onConnectClick = onConnectClick,
                onWithdrawClick = onWithdrawClick,
            )
        }
    }
}
