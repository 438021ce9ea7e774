package app.connections

import com.zalroria.coto.presentation.navigation.models.SeeAllScreenType

/**
 * The tracked names behind the connections screen's step numbers: the tab steps of
 * ConnectionsViewModel.trackStep (1 all, 2 connected, 3 received, anything else sent) and the
 * see-all sources of ConnectionsTabAllViewModel.onSeeAllClicked (1 my network, else invites).
 */
object ConnectionsTabEvent {
    fun nameOf(step: Int): String = when (step) {
        1 -> "connections_tab_all"
        2 -> "connections_tab_connected"
        3 -> "connections_tab_received"
        else -> "connections_tab_sent"
    }

    fun seeAllSourceOf(type: Int): String =
        if (type == 1) SeeAllScreenType.CONNECTIONS_MY_NETWORK.value else SeeAllScreenType.CONNECTIONS_INVITE_TO_COTO.value
}
