/*
 * Opens a user's profile when the parsed link has a "users" key, passing that value as user_id and
 * setting deep_link_source to "true". Any other parse result leads to the home landing screen.
 * Parsing and navigation both run in one coroutine launched on the injected scope, so process
 * returns before either finishes.
 */
package deeplink2

import app.navigation.NavigationRouter
import com.zalroria.coto.presentation.navigation.models.Screen
import deeplink.DeeplinkParser
import deeplink.DeeplinkProcessor
import javax.inject.Inject
import navigation.toDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UserProfileDeeplinkProcessor @Inject constructor(
    private val deeplinkParser: DeeplinkParser,
    private val screenNavigator: NavigationRouter,
    private val mainScope: CoroutineScope,
) : DeeplinkProcessor {
    override fun process(deeplink: String) {
        mainScope.launch {
            val parsedDeeplink = deeplinkParser.parseDeeplink(deeplink)
            // The presence of this key is the only thing that separates the profile route from the
            // home route.
            val contextToPassToScreen = parsedDeeplink.containsKey("users")
            if (contextToPassToScreen) {
                val screen = Screen.UserProfileScreen()
                // The getValue call is safe, because the key was just checked. A link parsed as
                // users to 42 gives user_id "42" along with the deep_link_source flag.
                val contextToPass = listOf(
                    "user_id" to parsedDeeplink.getValue("users"),
                    "deep_link_source" to "true"
                ).toMap()
                // The map is passed positionally, not by the stringArgs name used elsewhere.
                val destination = screen.toDestination(
                    contextToPass
                )
                screenNavigator.navigate(destination)
            } else {
                // This fallback covers links that match canProcess but whose parse yields no
                // "users" key.
                val destination = Screen.HomeLanding().toDestination()
                screenNavigator.navigate(destination)
            }
        }
    }

    /**
     * The trailing slash is part of the matched substring.
     */
    override fun canProcess(deeplink: String): Boolean =
        deeplink.contains("users/")
}
