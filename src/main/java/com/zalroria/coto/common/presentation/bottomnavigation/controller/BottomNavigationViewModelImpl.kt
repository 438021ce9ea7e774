/*
 * Bottom-navigation ViewModel that builds five tab states, each holding a reference to goTo, and
 * publishes them through navigationStateFlow. The init block must build the list before seeding
 * the flow with it, then starts ObserveBottomNavEvent on the main dispatcher. A tap runs goTo,
 * which sends an analytics code, launches SetScreenDetails and navigates to the chosen screen.
 */
package com.zalroria.coto.common.presentation.bottomnavigation.controller

import androidx.lifecycle.viewModelScope
import app.bottomnav.tasks.BottomNavViewModelBase
import app.bottomnav.tasks.ObserveBottomNavEvent
import app.bottomnav.tasks.SendHomeFeedEvent
import app.bottomnav.tasks.SetScreenDetails
import com.zalroria.coto.common.presentation.bottomnavigation.models.BottomNavigationState
import com.zalroria.coto.presentation.navigation.models.Screen
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatcher.CoroutineDispatcherProvider
import app.event.CommunityTabEvent
import app.event.FeedFilterEvent
import flow.Emitter
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.navigation.FixedRouteDestination
import app.navigation.NavigationRouter
import app.screen.track.ScreenInfoHolder
import timber.log.Timber
import app.tracking.AnalyticsTracker
import navigation.toDestination

@HiltViewModel
class BottomNavigationViewModelImpl @Inject constructor(
    val dispatcherProvider: CoroutineDispatcherProvider,
    private val screenNavigator: NavigationRouter,
    internal val eventCenter: ScreenInfoHolder,
    internal val homeFeedEvent: Emitter<FeedFilterEvent>,
    internal val bottomNavEvent: Emitter<CommunityTabEvent>,
    private val tracker: AnalyticsTracker
) : BottomNavViewModelBase() {

    /**
     * Read only while buildBottomNavigationList runs, where its value is copied into the Explore
     * item, so a later change shows only if the list is rebuilt.
     */
    internal var shouldShowExploreDot = false

    var bottomNavigationList: List<BottomNavigationState>

    val navigationStateFlow: MutableStateFlow<List<BottomNavigationState>>

    init {
        bottomNavigationList = buildBottomNavigationList()

        // The flow starts with the list from the line above, so collectors get all five items at
        // once.
        navigationStateFlow = MutableStateFlow(bottomNavigationList)

        Timber.i("observeBottomNavEvent")
        // The observer runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch(dispatcherProvider.main) {
            ObserveBottomNavEvent(this@BottomNavigationViewModelImpl)()
        }
    }

    /**
     * Suspends, so the caller supplies the coroutine in which SendHomeFeedEvent runs against this
     * ViewModel.
     */
    suspend fun sendHomeFeedEvent(refresh: Boolean) = SendHomeFeedEvent(refresh, this)()

    fun goTo(screen: Screen) {
        Timber.i("Set current screen detain in bottom navigation: ${screen.route}")
        when (screen) {
            // Create sends no analytics event. Other screens send a numeric code as text: for
            // example, More sends "4", and any unlisted screen sends "5".
            Screen.Create() -> {
            }
            else -> {
                val _screen = when (screen) {
                    Screen.HomeFeed() -> 1
                    Screen.ExploreCommunity() -> 2
                    Screen.Connections() -> 3
                    Screen.More() -> 4
                    else -> 5
                }
                tracker.track(_screen.toString())
            }
        }
        viewModelScope.launch(dispatcherProvider.main) {
            SetScreenDetails(this@BottomNavigationViewModelImpl, screen)()
        }
        // This is a separate coroutine, so navigation does not wait for SetScreenDetails to
        // finish.
        viewModelScope.launch(dispatcherProvider.main) {
            if (screen == Screen.Create()) {
                screenNavigator.navigate(Screen.Create().toDestination())
            } else {
                // This uses the route of the first item, which is HomeFeed in the built list, and
                // an empty string if the list is empty.
                val fromScreen = navigationStateFlow.value.firstOrNull()?.screen?.route ?: ""
                screenNavigator.navigate(FixedRouteDestination(screen, fromScreen))
            }
        }
    }

    /**
     * The list order sets the tab order, with Create in the middle.
     */
    internal fun buildBottomNavigationList(): List<BottomNavigationState> {
        Timber.i("setBottomNavigationList")
        return listOf(
            BottomNavigationState(
                Screen.HomeFeed(),
                ::goTo,
            ),
            BottomNavigationState(
                Screen.ExploreCommunity(),
                ::goTo,
                shouldShowExploreDot
            ),
            BottomNavigationState(Screen.Create(), ::goTo),
            BottomNavigationState(
                Screen.Connections(),
                ::goTo,
            ),
            BottomNavigationState(
                Screen.More(),
                ::goTo,
            ),
        )
    }
}
