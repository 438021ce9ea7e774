/*
 * Destination with no arguments whose options launch single-top, restore saved state and pop back
 * to the given route, saving the state of the popped entries.
 */
package app.navigation

import androidx.navigation.NavOptions
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class FixedRouteDestination constructor(
    override val screen: Screen,
    route: String
) : NavigationDestination {
    override val navOptions = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true).setPopUpTo(route, false, true).build()
    override val parcelableArgs = emptyMap<String, Parcelable>()
    override val stringArgs = emptyMap<String, String>()
}
