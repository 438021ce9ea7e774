package app.navigation.effects

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.nav.NavigationEffect
import app.nav.config.NavController
import app.navigation.NavigationRouter

/**
 * Carries out each destination the router is given: a new destination runs the navigation effect
 * once against the nav host's controller, from the route shown at that moment.
 */
@Composable
fun observeNavigation(navController: NavHostController, router: NavigationRouter) {
    val destination = router.destinations.collectAsState()
    val activity = LocalContext.current.findActivity()
    val navigator = remember(navController) { NavController(navController, activity) }
    LaunchedEffect(destination.value) {
        NavigationEffect(destination, navigator, navController.currentDestination?.route?.substringBefore("?"))()
    }
}

private tailrec fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
