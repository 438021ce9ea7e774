/*
 * Destination with caller-supplied arguments where isOnboarded only controls single-top launch; it
 * skips state restore and pops to id -1 non-inclusively.
 */
package app.navigation

import androidx.navigation.NavOptions
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class ScreenWithArgsDestination constructor(
    override val screen: Screen,
    override val stringArgs: Map<String, String>,
    override val parcelableArgs: Map<String, Parcelable>,
    isOnboarded: Boolean,
) : NavigationDestination {
    override val navOptions =
        NavOptions.Builder().setLaunchSingleTop(isOnboarded).setRestoreState(false).setPopUpTo(-1, false, false).build()
}
