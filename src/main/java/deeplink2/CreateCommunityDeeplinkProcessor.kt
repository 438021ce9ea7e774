/*
 * Opens the community connections screen for any link containing "createcommunity". It passes the
 * home landing route as screen_name and sets deep_link_source to "true". process never reads the
 * link itself, and it returns once navigation is launched on the injected scope, before the
 * navigation runs.
 */
package deeplink2

import app.navigation.NavigationRouter
import com.zalroria.coto.presentation.navigation.models.Screen
import deeplink.DeeplinkProcessor
import javax.inject.Inject
import navigation.toDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class CreateCommunityDeeplinkProcessor @Inject constructor(
    private val screenNavigator: NavigationRouter,
    private val mainScope: CoroutineScope,
) : DeeplinkProcessor {
    override fun process(deeplink: String) {

        Timber.i("Create Community Deeplink Executed")
        mainScope.launch {
            val parentScreen = Screen.HomeLanding().route
            val connections = Screen.CommunityConnections()
            // Both values are plain strings, so they can be passed as stringArgs without
            // conversion.
            val stringArgs =
                listOf(
                    Pair("screen_name", parentScreen),
                    Pair("deep_link_source", "true"),
                ).toMap()
            screenNavigator.navigate(
                connections.toDestination(stringArgs = stringArgs)
            )
        }
    }

    /**
     * This is a substring test, so the term matches anywhere in the link, with no check on its
     * position or on the scheme.
     */
    override fun canProcess(deeplink: String): Boolean =
        deeplink.contains("createcommunity")
}
