/*
 * Sealed tab events: a refresh signal and a change in the unread post count.
 */
package app.event

sealed class CommunityTabEvent {
    object Refresh : CommunityTabEvent()
    data class PostsUnreadChanged(val postsUnreadCount: Int) : CommunityTabEvent() {
        /**
         * Replaces the generated data-class toString, so it prints CommunityTabEvent(...) with the
         * count.
         */
        override fun toString() = "CommunityTabEvent(postsUnreadCount=$postsUnreadCount)"
    }
}
