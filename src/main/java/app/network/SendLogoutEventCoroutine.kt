/*
 * When invoked, emits UserUnfollow through the authenticator's shared logoutEventSender.
 */
package app.network

import app.event.UserEvent

class SendLogoutEventCoroutine(private val authenticator: TokenRefreshAuthenticator) {
    suspend operator fun invoke() {
        authenticator.logoutEventSender.emit(UserEvent.UserUnfollow)
    }
}
