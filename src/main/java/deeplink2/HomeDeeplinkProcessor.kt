/*
 * Sends the user to the home landing screen when the parsed link holds a "home" key. Parsing runs
 * inside the launched coroutine, so process returns before the link is parsed or any navigation
 * occurs.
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

class HomeDeeplinkProcessor @Inject constructor(
    private val deeplinkParser: DeeplinkParser,
    private val screenNavigator: NavigationRouter,
    private val mainScope: CoroutineScope,
) : DeeplinkProcessor {
    override fun process(deeplink: String) {
        mainScope.launch {
            val parsedDeeplink = deeplinkParser.parseDeeplink(deeplink)

            // canProcess only checks for "home/", but navigation happens only if the parser
            // reports a "home" key; otherwise the coroutine ends and nothing changes.
            if (parsedDeeplink.containsKey("home")) {
                val destination = Screen.HomeLanding().toDestination()
                screenNavigator.navigate(destination)
            }
        }
    }

    override fun canProcess(deeplink: String): Boolean {
        return deeplink.contains("home/")
    }
}
