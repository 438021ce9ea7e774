package app.navigation

import androidx.navigation.NavOptions
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * Implementation of [NavigationDestination] whose nav options are built from the route of
 * `routeScreen` when it has one, or from `-1` otherwise.
 *
 * @property screen The [Screen] instance representing the destination screen.
 * @property stringArgs A map of key-value pairs representing the arguments to pass to the destination screen.
 */
class ScreenDestination constructor(
    routeScreen: Screen,
    override val screen: Screen,
    override val stringArgs: Map<String, String>,
    override val parcelableArgs: Map<String, Parcelable>,
    isOnboarded: Boolean,
) : NavigationDestination {
    override val navOptions = routeScreen.route?.let {
        NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(false).setPopUpTo(it, isOnboarded, false).build()
    } ?: NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(false).setPopUpTo(-1, isOnboarded, false).build()
}
