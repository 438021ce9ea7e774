package deeplink

import app.navigation.DefaultNavigationRouter
import app.tracking.AnalyticsTracker
import com.zalroria.coto.presentation.navigation.models.Screen
import deeplink2.CreateCommunityDeeplinkProcessor
import deeplink2.CreatePostDeeplinkProcessor
import deeplink2.HomeDeeplinkProcessor
import deeplink2.InAppNotificationDeeplinkProcessor
import deeplink2.PostOrCommunityDeepLinkProcessor
import deeplink2.UserProfileDeeplinkProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** A coto:// link, or a Branch link's path, is dispatched to the processor for it, which navigates to its screen. */
class DeeplinkHandlerImplTest {
    private val router = DefaultNavigationRouter()
    /**
     * With the unconfined dispatcher, a processor's launched navigation starts at once on the
     * calling thread, so the destination can be read as soon as handleDeeplink returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val tracked = mutableListOf<String>()
    /**
     * Only track does anything: it appends the event name to tracked. isEnabled always answers
     * true, and the other calls are no-ops.
     */
    private val tracker = object : AnalyticsTracker {
        override fun isEnabled() = true
        override fun setAlias(alias: String) {}
        override fun track(eventName: String, properties: Map<String, Any>?, eventId: String, isLoggedIn: Boolean) {
            tracked += eventName
        }
        override fun start() {}
        override fun stop() {}
        override fun flush() {}
    }

    // The processors as the app's graph (AppComponent2) hands them to the handler.
    private val handler = DeeplinkHandlerImpl(
        setOf(
            CreateCommunityDeeplinkProcessor(router, scope),
            CreatePostDeeplinkProcessor(router, scope),
            HomeDeeplinkProcessor(DeeplinkParser(), router, scope),
            InAppNotificationDeeplinkProcessor(router, scope),
            UserProfileDeeplinkProcessor(DeeplinkParser(), router, scope),
            PostOrCommunityDeepLinkProcessor(DeeplinkParser(), router, tracker, scope),
        )
    )

    /**
     * The check fails the test with the link in its message when no processor accepts it; the !!
     * throws if a processor accepted the link but set no destination.
     */
    private fun open(link: String): Pair<Screen?, Map<String, String>> {
        check(handler.handleDeeplink(link)) { "no processor for $link" }
        val destination = router.destinations.value!!
        return destination.screen to destination.stringArgs
    }

    @Test
    fun linksOpenTheirScreens() {
        // The path segment after users becomes user_id, and a user link adds deep_link_source
        // "true".
        assertEquals(Screen.UserProfileScreen() to mapOf("user_id" to "42", "deep_link_source" to "true"), open("coto://users/42"))
        // A Branch link hands over its path, with a leading slash.
        assertEquals(Screen.UserProfileScreen() to mapOf("user_id" to "42", "deep_link_source" to "true"), open("/users/42"))
        assertEquals(
            Screen.FullScreenPost() to mapOf("post_id" to "9", "community_id" to "7", "deep_link_source" to "true"),
            open("coto://communities/7/posts/9"),
        )
        // A bare community link gets general_landing "interactive" and no deep_link_source, unlike
        // the post link inside a community just above.
        assertEquals(Screen.CommunityFeed() to mapOf("community_id" to "7", "general_landing" to "interactive"), open("coto://communities/7"))
        // After the four links opened so far, only the bare community link has sent an event.
        assertEquals(listOf("view_community"), tracked)
        assertEquals(Screen.HomeLanding(), open("coto://home/feed").first)
        assertEquals(Screen.InAppNotificationListScreen(), open("coto://notification-inbox").first)
        // Any segment after createpost still opens Create; only the screen is compared.
        assertEquals(Screen.Create(), open("coto://createpost/x").first)
    }

    @Test
    fun unknownLinkIsNotHandled() {
        // No processor takes a settings link, so the handler answers false and the router never
        // gets a destination.
        assertFalse(handler.handleDeeplink("coto://settings/privacy"))
        assertEquals(null, router.destinations.value)
    }
}
