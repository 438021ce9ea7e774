/*
 * Immutable state for the connections-for-you list: an id required by State, a pending screen
 * event and the user cards to show, all defaulting to empty or no event.
 */
package com.zalroria.coto.features.connectionsforyou.presentation.models

import com.zalroria.coto.common.presentation.widgets.melmelor.models.UserConnectionCardState
import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2

data class ConnectionsForYouState(
    override val id: String = "",
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
    val list: List<UserConnectionCardState> = emptyList(),
) : State
