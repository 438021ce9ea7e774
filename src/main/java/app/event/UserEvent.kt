/*
 * Sealed user events: only UserLoaded carries a User, and the rest are payload-free singletons.
 */
package app.event

import com.zalroria.coto.domain.models.user.User

sealed class UserEvent {
    object UserRefresh : UserEvent()
    class UserLoaded(val user: User) : UserEvent()
    object UserFollow : UserEvent()
    object UserUnfollow : UserEvent()
    object UserBlock : UserEvent()
}
