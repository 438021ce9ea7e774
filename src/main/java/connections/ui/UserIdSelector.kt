/*
 * Maps a User to its id, as a reusable function object.
 */
package connections.ui

import com.zalroria.coto.domain.models.user.User

object UserIdSelector : (User) -> String {
    override fun invoke(user: User): String = user.id
}
