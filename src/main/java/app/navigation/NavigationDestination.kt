/*
 * Contract for every destination: a screen and nav options, either of which may be null, plus
 * string and parcelable arguments.
 */
package app.navigation

import androidx.navigation.NavOptions
import android.os.Parcelable
import com.zalroria.coto.presentation.navigation.models.Screen

interface NavigationDestination {

    val screen: Screen?
    val navOptions: NavOptions?

    val stringArgs: Map<String, String>
    val parcelableArgs: Map<String, Parcelable>

}
