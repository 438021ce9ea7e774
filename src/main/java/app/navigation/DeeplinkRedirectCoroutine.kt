/*
 * Passes a pending deeplink to the controller's handler and then resets the handler, but only when
 * a user id is available.
 */
package app.navigation

import app.core.result.Result2

internal class DeeplinkRedirectCoroutine(
    private val controller: UserNavigationController,
    private val deeplink: String?
) {

    suspend fun run() {
        // A failed lookup counts as an empty id, so nothing is handled or reset.
        val userId: CharSequence = when (val result = controller.userIdProvider.invoke()) {
            is Result2.Success -> result.value
            is Result2.Failure -> ""
        }
        // Only hand the deeplink over once a user is known
        if (userId.isNotEmpty()) {
            deeplink?.let { controller.deeplinkHandler.handleDeeplink(it) }
            controller.deeplinkHandler.reset()
        }
    }
}
