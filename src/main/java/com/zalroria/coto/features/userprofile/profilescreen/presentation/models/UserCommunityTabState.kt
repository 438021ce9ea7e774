/*
 * Holds a user's community tab: all, created and joined lists, separate created and joined counts,
 * a loading flag and one screen event, all empty by default.
 */
package com.zalroria.coto.features.userprofile.profilescreen.presentation.models

import com.zalroria.coto.presentation.general.models.State
import app.general.extensions.ScreenEvent2

data class UserCommunityTabState(
    override val id:String = "",
    var userId:String = "",
    var pageUserId:String = "",
    val isLoading: Boolean = false,
    val allTabList: List<State> = emptyList(),
    val createdTabList: List<State> = emptyList(),
    val joinedTabList: List<State> = emptyList(),
    val createdTabCount: Int = 0,
    val joinedTabCount: Int = 0,
    val screenEvent: ScreenEvent2 = ScreenEvent2.NoEvent,
) : State {

    /**
     * Sums the stored counts, not the list sizes; counts 3 and 4 give 7.
     */
    fun totalCount(): Int = createdTabCount + joinedTabCount

}
