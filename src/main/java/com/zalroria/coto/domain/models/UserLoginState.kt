/*
 * Models whether the current user is anonymous, logged in or not yet known.
 */
package com.zalroria.coto.domain.models

sealed class UserLoginState {
    object AnonymousUser: UserLoginState()
    object LoggedInUser: UserLoginState()
    object Unknown: UserLoginState()

    /**
     * Unknown counts as anonymous here, because every state other than LoggedInUser is treated as
     * not logged in.
     */
    fun isAnonymous(): Boolean {
        return isLoggedIn().not()
    }

    fun isLoggedIn(): Boolean {
        return this == LoggedInUser
    }
}
