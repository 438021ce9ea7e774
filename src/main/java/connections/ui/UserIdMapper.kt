/*
 * Maps a user to its id, for use as a list key.
 */
package connections.ui

import com.zalroria.coto.domain.models.user.User

object UserIdMapper : Function1<User, String> {
    override fun invoke(user: User): String {
        return user.id
    }
}
