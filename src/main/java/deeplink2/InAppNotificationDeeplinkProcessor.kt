/*
 * Opens the in-app notification list, with no arguments, for links containing
 * "notification-inbox". The link is not parsed, and navigation is launched asynchronously on the
 * injected scope.
 */
package deeplink2

import app.navigation.NavigationRouter
import com.zalroria.coto.presentation.navigation.models.Screen
import deeplink.DeeplinkProcessor
import javax.inject.Inject
import navigation.toDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class InAppNotificationDeeplinkProcessor @Inject constructor(
    private val screenNavigator: NavigationRouter,
    private val mainScope: CoroutineScope,
) : DeeplinkProcessor {
    override fun process(deeplink: String) {
        mainScope.launch {
            screenNavigator.navigate(
                Screen.InAppNotificationListScreen().toDestination()
            )
        }
    }

    /**
     * The hyphenated term must appear exactly, since contains is case-sensitive.
     */
    override fun canProcess(deeplink: String): Boolean =
        deeplink.contains("notification-inbox")
}
