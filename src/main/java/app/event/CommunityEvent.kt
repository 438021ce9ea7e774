/*
 * Sealed community screen events: CommunityLoaded carries a Community, and the other seven are
 * payload-free singletons.
 */
package app.event

import com.zalroria.coto.domain.models.community.Community

sealed class CommunityEvent {
    object Empty2 : CommunityEvent()
    object Close : CommunityEvent()
    object Back : CommunityEvent()
    object Dismiss : CommunityEvent()
    object Loading : CommunityEvent()
    object Retry : CommunityEvent()
    object Reload : CommunityEvent()
    class CommunityLoaded(val community: Community) : CommunityEvent()
}
