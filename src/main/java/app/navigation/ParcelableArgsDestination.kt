/*
 * Destination carrying caller-supplied string and parcelable arguments; its options launch
 * single-top without state restore and pop inclusively to id 0 without saving state.
 */
package app.navigation

import androidx.navigation.NavOptions
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

class ParcelableArgsDestination constructor(
    override val screen: Screen,
    override val stringArgs: Map<String, String>,
    override val parcelableArgs: Map<String, Parcelable>
) : NavigationDestination {
    override val navOptions: NavOptions = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(false).setPopUpTo(0, true, false).build()
}
