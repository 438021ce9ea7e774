/*
 * Maps a user to its id, as a function object.
 */
package connections.ui

import com.zalroria.coto.domain.models.user.User

internal object UserIdMapper3 : (User) -> String {

    override fun invoke(user: User): String =
        user.id
}
