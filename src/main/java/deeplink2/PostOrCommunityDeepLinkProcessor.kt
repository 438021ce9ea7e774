/*
 * Turns links containing "communities/" into navigation based on which keys the parser returns. A
 * post with a community opens the full-screen post, and a community alone opens its feed. The feed
 * case also sends an analytics event before navigating. All the work runs in a coroutine on the
 * injected scope, in this order: parse, choose the screen and its arguments, track, navigate.
 */
package deeplink2

import app.navigation.NavigationRouter
import app.tracking.AnalyticsTracker
import com.zalroria.coto.presentation.navigation.models.Screen
import deeplink.DeeplinkParser
import deeplink.DeeplinkProcessor
import javax.inject.Inject
import navigation.toDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class PostOrCommunityDeepLinkProcessor @Inject constructor(
    private val deeplinkParser: DeeplinkParser,
    private val screenNavigator: NavigationRouter,
    private val analyticsTracker: AnalyticsTracker,
    private val mainScope: CoroutineScope,
) : DeeplinkProcessor {
    override fun process(deeplink: String) {
        mainScope.launch {
            val parsedDeeplink = deeplinkParser.parseDeeplink(deeplink)

            // These two flags alone decide the target screen.
            val contextToPassToScreen = parsedDeeplink.containsKey("communities")
            val hasPost = parsedDeeplink.containsKey("posts")
            // Neither key present: go home with no arguments at all.
            if (!contextToPassToScreen && hasPost.not()) {
                // Route to home screen
                val destination = Screen.HomeLanding().toDestination()
                screenNavigator.navigate(destination)
            } else {
                // Worked cases: communities plus posts gives FullScreenPost with post_id,
                // community_id and deep_link_source "true". Communities only gives CommunityFeed
                // with general_landing "interactive". Posts only reaches the last branch and gives
                // HomeLanding with an empty map. Each getValue here is guarded by its containsKey
                // flag, so none of these reads can throw.
                val (screen, contextMap) = if (hasPost && contextToPassToScreen) {
                    Screen.FullScreenPost() to mapOf(
                        "post_id" to parsedDeeplink.getValue("posts"),
                        "community_id" to parsedDeeplink.getValue("communities"),
                        "deep_link_source" to "true"
                    )
                } else if (contextToPassToScreen) {
                    Screen.CommunityFeed() to mapOf(
                        "community_id" to parsedDeeplink.getValue("communities"),
                        "general_landing" to "interactive"
                    )
                } else {
                    // Reached only when posts is present without communities.
                    Screen.HomeLanding() to mapOf<String, Any>()
                }
                // Tracking depends on Screen equality. Only a screen chosen from the communities
                // branches gets here, so getValue("communities") below has a key to read.
                if (screen == Screen.CommunityFeed() || screen == Screen.CommunityProfileScreen()) {
                    val isCommunityFeed = screen == Screen.CommunityFeed()
                    val communityId = parsedDeeplink.getValue("communities")
                    val eventKey = if (isCommunityFeed) {
                        "view_community"
                    } else {
                        "view_community_profile"
                    }
                    Timber.i("User redirecting to $eventKey, from deep link")
                    val payload = mapOf(
                        "community_id" to communityId,
                        "screen_name" to "deep_link",
                    )
                    analyticsTracker.track(eventKey, payload)
                }
                // Map values are typed Any, so each is turned into a string with toString before
                // it becomes a navigation argument.
                val destination = screen.toDestination(stringArgs = contextMap.mapValues { it.value.toString() })
                screenNavigator.navigate(destination)
            }
        }
    }

    /**
     * Links with "communities/" anywhere match, including ones that also carry posts.
     */
    override fun canProcess(deeplink: String): Boolean =
        deeplink.contains("communities/")
}
