/*
 * Holds the dependencies and mutable context that CtaClickHandler and setScreenCoroutine act on.
 * The scope and screen fields are lateinit and must be assigned before goTo or trackEvent runs.
 * Otherwise an UninitializedPropertyAccessException is thrown.
 */
package cta.viewmodel

import app.actions.RewardLearnAction
import app.contacts3.ContactsPermissionUseCase
import app.core.dispatcher.CoroutineDispatcherProvider
import app.navigation.NavigationRouter
import app.navigation.NavigationDestination
import app.navigation.ScreenWithArgsDestination
import app.screen.track.ScreenInfoProvider
import app.tracking.AnalyticsTracker
import com.zalroria.coto.common.presentation.widgets.communityctacard.models.CtaCardWidgetState
import com.zalroria.coto.presentation.navigation.models.Screen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CtaWidgetStateModelImpl(
    internal val dispatcherProvider: CoroutineDispatcherProvider,
    internal val screenNavigator: NavigationRouter,
    internal val getScreenDetailUseCase: ScreenInfoProvider,
    internal val permissionUseCase: ContactsPermissionUseCase,
    internal val tracker: AnalyticsTracker,
) {
    internal lateinit var scope: CoroutineScope
    private val _state = MutableStateFlow(CtaCardWidgetState.EMPTY)
    /**
     * The mutable flow is returned directly, so callers can also write the card state.
     */
    val state: MutableStateFlow<CtaCardWidgetState> get() = _state
    internal lateinit var screen: Screen

    /**
     * Navigation always runs on the main dispatcher within the supplied scope.
     */
    fun goTo(event: NavigationDestination) {
        scope.launch(dispatcherProvider.main) {
            screenNavigator.navigate(event)
        }
    }

    fun trackEvent(event: RewardLearnAction) {
        // Feed routes are reported under their shorter tab names
        val screenName: String = when (screen.route) {
            "home_feed" -> {
                "home"
            }

            "explore_community" -> {
                "explore"
            }

            else -> screen.route
        }
        // For example, a screen route of explore_community gives screen_name explore, and any
        // other route is sent unchanged.
        val params = mutableMapOf<String, String>().apply {
            put("screen_name", screenName)
        }
        tracker.track(event.value, params as Map<String, Any>)
    }

}
