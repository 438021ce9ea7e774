/*
 * Hosts the app's Compose screen tree and hands incoming links to the deep link handler. onCreate
 * shows the splash, records the start, builds the themed tree around ScreenHost, and on a fresh
 * start passes the launch intent to handleIntent; onNewIntent does the same for later intents but
 * keeps history. The lifecycle callbacks forward to the view model, and the time zone receiver is
 * registered in onResume and unregistered in onPause so each registration is paired. ScreenHost
 * puts AppNavHost in a Scaffold whose bottom bar shows only on routes listed in the bottom
 * navigation state.
 */
package com.zalroria.coto.view

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import app.di3.BaseActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.zalroria.coto.common.presentation.bottomnavigation.controller.BottomNavigationViewModelImpl
import app.nav.AppNavHost
import com.zalroria.coto.presentation.navigation.models.Screen
import com.zalroria.coto.view.viewmodel.MainActivityViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.navigation.NavigationDestination
import app.navigation.NavigationRouter
import app.navigation.UserNavigationController
import deeplink.DeeplinkHandler
import app.deeplink.DeepLinkHooks
import kotlinx.coroutines.launch
import receivers.TimeZoneChangedReceiver
import timber.log.Timber
import javax.inject.Inject
import ui.bottomnav.BottomNavigationBar
import app.exit.ExitDialog
import keyverify.backgroundWithDefaultShape
import navigation.toDestination
import ui.theme.EveTheme
import ui.theme.LocalEveColors

@AndroidEntryPoint
class MainActivity : BaseActivity() {
    @Inject
    lateinit var screenNavigator: NavigationRouter

    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    @Inject
    lateinit var userNavigator: UserNavigationController

    @Inject
    lateinit var timeZoneChangedReceiver: TimeZoneChangedReceiver

    @Inject
    lateinit var branchSdkInitializer: DeepLinkHooks

    private val viewModel: MainActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Splash screen.
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        viewModel.tracker.track("app_start")
        // The condition always returns false, so the splash is dismissed as soon as the first
        // frame is ready.
        splashScreen.setKeepOnScreenCondition { false }

        // Hide the action bar.
        actionBar?.hide()
        // The launch intent is handled after this only when savedInstanceState is null, so
        // recreating the activity, for example on rotation, does not apply the same link again.
        setContent {
            EveTheme {
                Box(modifier = Modifier.fillMaxSize().backgroundWithDefaultShape(LocalEveColors.current.background)) {
                    // Remembered inside the composition, so the same controller is reused across
                    // recompositions.
                    val navController = rememberNavController()
                    ScreenHost(navController = navController, screenNavigator = screenNavigator)
                }
            }
        }
        // Handling deep links and app links.
        if (savedInstanceState == null) intent?.let { handleIntent(it, true) }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onDestroyActions()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent makes later reads of intent return this one instead of the
        // launch intent.
        setIntent(intent)
        branchSdkInitializer.onActivityCreated(this)
        intent?.let { handleIntent(it, false) }
    }

    private fun handleIntent(intent: Intent, isFirstSession: Boolean) {
        if (intent.hasExtra("branch_deeplink")) {
            intent.getStringExtra("branch_deeplink")?.let {
                deeplinkHandler.setPendingDeeplink(it)
            }
            // Runs whenever the extra key is present, even if its string value is null.
            userNavigator.init(lifecycle.coroutineScope, clearHistory = isFirstSession, screen = Screen.Splash())
        } else {
            val appLinkData: String? = intent.dataString
            if (appLinkData?.startsWith("coto://") == true) {
                deeplinkHandler.setPendingDeeplink(appLinkData)
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume.
        unregisterReceiver(timeZoneChangedReceiver)
        viewModel.onPauseActions()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResumeActions()
        val intentFilter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
        registerReceiver(timeZoneChangedReceiver, intentFilter)
    }

    override fun onStop() {
        super.onStop()
        viewModel.onStopActions()
        // Each time the activity stops, the router is sent to the Screen.None destination.
        screenNavigator.navigate(Screen.None().toDestination())
    }

    @Composable
    fun BottomNavigation(navController: NavController, viewModel: BottomNavigationViewModelImpl = androidx.lifecycle.viewmodel.compose.viewModel()) {
        val navBackStackEntry by navController.currentBackStackEntryAsState()
        val currentRoute = navBackStackEntry?.destination?.route
        // bottomNavigationList is shown until the flow first emits.
        val state by viewModel.navigationStateFlow.collectAsState(viewModel.bottomNavigationList)
        // The create screen is not shown as a bottom bar item.
        val bottomNavigationItems = state.filter { it.screen != Screen.Create() }.map { it.screen.route }
        fun onNavigationBarItemSelected(selected: Boolean) {
            val reselected = selected
            Timber.i("Sending home feed event for scrolling, isSelected is $selected")
            // Launched in the view model's scope on its main dispatcher, so the send is tied to
            // the view model rather than to this composition.
            viewModel.viewModelScope.launch(viewModel.dispatcherProvider.main) {
                viewModel.sendHomeFeedEvent(reselected)
            }
        }
        // The bar is hidden when there is no current route, and on the create screen because it
        // was filtered out above.
        if (currentRoute in bottomNavigationItems) {
            BottomNavigationBar(state, currentRoute, ::onNavigationBarItemSelected)
        }
    }

    @Composable
    fun ScreenHost(navController: NavHostController, screenNavigator: NavigationRouter) {
        Scaffold(
            bottomBar = { BottomNavigation(navController)}
        ) {
            AppNavHost(navController = navController, screenNavigator = screenNavigator, innerPadding = it)
        }
        // Emitted after the Scaffold in the same Box, so the dialog is drawn above it.
        ExitDialog()

    }

}
