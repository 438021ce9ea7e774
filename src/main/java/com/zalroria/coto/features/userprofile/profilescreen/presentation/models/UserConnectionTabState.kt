/*
 * Holds a user's connection tab: connected, received and sent lists, each with its own count, plus
 * a loading flag and one screen event, all empty by default.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.models

import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2

/**
 * The counts are separate fields and are not recomputed from the lists here.
 */
data class UserConnectionTabState(
    override val id:String = "",
    var userId:String = "",
    var pageUserId:String = "",
    val isLoading: Boolean = false,
    val connectedTabList: List<State> = emptyList(),
    val receivedTabList: List<State> = emptyList(),
    val sentTabList: List<State> = emptyList(),
    val connectedTabCount: Int = 0,
    val receivedTabCount: Int = 0,
    val sentTabCount: Int = 0,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
) : State {

}
