/*
 * Handles the gain button by logging and tracking a get_gain event tagged with screen_name
 * home_feed. It then navigates to the share-and-refer screen, passing share_type as the USER name.
 */
package app.feed.ui

import feed.viewmodel.continuations.HomeFeedViewModel
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.presentation.navigation.models.ShareType
import timber.log.Timber
import navigation.toDestination

class OnGainButtonClickedAction(private val model: HomeFeedViewModel) : () -> Unit {
    override fun invoke() {
        Timber.i("onGainButtonClicked")
        model.analyticsTracker.track("get_gain", mapOf("screen_name" to "home_feed"))
        val screen = Screen.ShareAndReferScreen()
        model.navigator.navigate(screen.toDestination(mapOf("share_type" to ShareType.USER.name)))
    }
}
