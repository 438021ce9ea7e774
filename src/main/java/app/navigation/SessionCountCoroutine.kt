package app.navigation

import app.data.impl.SessionLocalRepository
import app.core.result.getOrElse

internal class SessionCountCoroutine(
    private val controller: UserNavigationController
) {

    suspend fun run() {
        // Example: a stored 4 saves 5. A read failure counts as 0, so 1 is saved.
        val raw = controller.sessionTracker.invoke().getOrElse(SessionCountErrorHandler)
        val count: Int = raw.plus(1)
        (controller.sessionTracker.sessionSource as SessionLocalRepository).dataStore.putInt(count, "CONNECTIONS_SESSION_COUNT")
    }

    // Falls back to a count of 0 when the stored value can't be read
    object SessionCountErrorHandler : (Throwable) -> Int {
        override fun invoke(error: Throwable): Int {
            return 0
        }
    }
}
