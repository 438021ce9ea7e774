package navigation

import android.os.Parcelable
import app.navigation.NavigationDestination
import app.navigation.ScreenWithArgsDestination
import com.zalroria.coto.presentation.navigation.models.Screen

/**
 * The destination that NavigationRouter.navigate takes for this screen: its route with the string
 * arguments as query parameters, and the parcelable arguments put on the current entry.
 */
fun Screen.toDestination(
    stringArgs: Map<String, String>? = null,
    parcelableArgs: Map<String, Parcelable>? = null,
): NavigationDestination = ScreenWithArgsDestination(this, stringArgs.orEmpty(), parcelableArgs.orEmpty(), false)
