/*
 * Destination for the auth landing screen that carries caller-supplied string arguments and no
 * parcelables, with options that launch single-top, skip state restore and pop to id -1
 * non-inclusively.
 */
package app.navigation

import androidx.navigation.NavOptions
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class AuthLandingDestination constructor(
    override val stringArgs: Map<String, String>
) : NavigationDestination {

    /**
     * The getter builds a new Screen.AuthLanding on every read.
     */
    override val screen: Screen
        get() = Screen.AuthLanding()
    override val navOptions = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(false).setPopUpTo(-1, false, false).build()
    override val parcelableArgs: Map<String, Parcelable> = emptyMap()

}
