package navigation

import android.os.Parcelable
import app.navigation.NavigationDestination
import com.zalroria.coto.presentation.navigation.models.Screen

/** Screen.toDestination in the form that takes the screen as its first argument. */
fun toDestination(
    screen: Screen,
    stringArgs: Map<String, String>? = null,
    parcelableArgs: Map<String, Parcelable>? = null,
): NavigationDestination = screen.toDestination(stringArgs, parcelableArgs)
